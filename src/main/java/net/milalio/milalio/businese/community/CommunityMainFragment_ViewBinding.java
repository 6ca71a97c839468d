/*
 * Attaches the fragment's view fields to views in an inflated layout and later clears them. The
 * constructor looks up each id in the given root and stores the result on the target; unbind nulls
 * those fields and drops the target, so it may be called only once.
 */
package net.milalio.milalio.businese.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.StickyNavigationLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class CommunityMainFragment_ViewBinding implements Unbinder {
  private CommunityMainFragment target;

  @UiThread
  public CommunityMainFragment_ViewBinding(CommunityMainFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_label_des = Utils.findRequiredViewAsType(source, R.id.tv_sub_label_des, "field 'tv_sub_label_des'", TextView.class);
    target.mRvSubLables = Utils.findRequiredViewAsType(source, R.id.rv_sub_label, "field 'mRvSubLables'", RecyclerView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mIvLeft'", ImageView.class);
    target.mTitleLay = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mTitleLay'", LinearLayout.class);
    target.fl_label_info = Utils.findRequiredViewAsType(source, R.id.fl_label_info, "field 'fl_label_info'", FrameLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewpager_community_items = Utils.findRequiredViewAsType(source, R.id.viewpager_community_items, "field 'viewpager_community_items'", ViewPager.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.community_sticky_navigation_layout, "field 'mStickyNavLayout'", StickyNavigationLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityMainFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the fragment once the fields are nulled.
    this.target = null;

    target.tv_title = null;
    target.tv_sub_label_des = null;
    target.mRvSubLables = null;
    target.mIvLeft = null;
    target.mTitleLay = null;
    target.fl_label_info = null;
    target.rl_title = null;
    target.slidingTabLayout = null;
    target.viewpager_community_items = null;
    target.mStickyNavLayout = null;
  }
}
