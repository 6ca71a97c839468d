/*
 * Looks up each of the activity's views by id and stores it in the matching field. It attaches
 * debounced click listeners that call the activity's no-argument onClick for the admire button and
 * onClick(View) for the close button. unbind nulls those fields and detaches the listeners.
 */
package net.milalio.milalio.businese.media.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePlayVideoView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveUserListView;
import net.milalio.milalio.businese.media.live.view.LiveUserView;

public class WatcherDetailActivity_ViewBinding implements Unbinder {
  private WatcherDetailActivity target;

  private View viewAdmireAddImg;

  private View viewClose;

  @UiThread
  public WatcherDetailActivity_ViewBinding(final WatcherDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist in the layout with the given type; a missing or
    // mismatched view fails here and names the field in the message.
    target.mPlvVideoview = Utils.findRequiredViewAsType(source, R.id.m_plv_videoview, "field 'mPlvVideoview'", LivePlayVideoView.class);
    target.mLiveUserView = Utils.findRequiredViewAsType(source, R.id.m_live_user_view, "field 'mLiveUserView'", LiveUserView.class);
    target.mLuvList = Utils.findRequiredViewAsType(source, R.id.m_luv_list, "field 'mLuvList'", LiveUserListView.class);
    target.mPptViewpager = Utils.findRequiredViewAsType(source, R.id.m_ppt_viewpager, "field 'mPptViewpager'", LivePptViewPager.class);
    target.mLbavBottom = Utils.findRequiredViewAsType(source, R.id.m_lbav_bottom, "field 'mLbavBottom'", LiveBottomActionView.class);
    target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.m_heart_layout, "field 'mHeartLayout'", HeartLayout.class);
    target.mFabMsg = Utils.findRequiredViewAsType(source, R.id.m_fab_msg, "field 'mFabMsg'", ImageView.class);
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.m_rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    // The admire view is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.admire_add_img, "field 'admireAddImg' and method 'onClick'");
    target.admireAddImg = Utils.castView(view, R.id.admire_add_img, "field 'admireAddImg'", TextView.class);
    viewAdmireAddImg = view;
    // The debouncing listener drops clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Close has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatcherDetailActivity target = this.target;
    // target is cleared first, so a second unbind fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlvVideoview = null;
    target.mLiveUserView = null;
    target.mLuvList = null;
    target.mPptViewpager = null;
    target.mLbavBottom = null;
    target.mHeartLayout = null;
    target.mFabMsg = null;
    target.mFlRoot = null;
    target.mRlTop = null;
    target.mProgressBar = null;
    target.admireAddImg = null;

    // Detaching the listeners stops the views from holding references back to the activity.
    viewAdmireAddImg.setOnClickListener(null);
    viewAdmireAddImg = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
