/*
 * Connects the four view fields of LivePptViewPager to views looked up by id in source, and clears
 * them on unbind. The constructor throws if an id is missing or its view has the wrong type.
 * unbind works once; a second call throws IllegalStateException.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.SwichScrollViewPager;

public class LivePptViewPager_ViewBinding implements Unbinder {
  private LivePptViewPager target;

  @UiThread
  public LivePptViewPager_ViewBinding(LivePptViewPager target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.m_viewPager, "field 'mViewPager'", SwichScrollViewPager.class);
    target.mMivCover = Utils.findRequiredViewAsType(source, R.id.m_miv_cover, "field 'mMivCover'", MilalioImageView.class);
    target.mTvPicNo = Utils.findRequiredViewAsType(source, R.id.m_tv_pic_no, "field 'mTvPicNo'", TextView.class);
    target.mTvLiveStatus = Utils.findRequiredViewAsType(source, R.id.m_tv_live_status, "field 'mTvLiveStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePptViewPager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any later unbind fail at the null check
    // above.
    this.target = null;

    target.mViewPager = null;
    target.mMivCover = null;
    target.mTvPicNo = null;
    target.mTvLiveStatus = null;
  }
}
