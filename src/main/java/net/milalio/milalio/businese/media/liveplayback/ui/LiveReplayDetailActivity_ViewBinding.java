/*
 * Binds LiveReplayDetailActivity's nine view fields and two click targets to views in the content
 * layout, and clears them all in unbind. The close icon calls onClick(View), while the admire add
 * image calls the no-argument onClick. The two handlers therefore share a name but differ by
 * parameters, and each target must keep its matching signature.
 */
package net.milalio.milalio.businese.media.liveplayback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.HeartLayout;
import net.milalio.milalio.businese.media.live.view.LiveBottomActionView;
import net.milalio.milalio.businese.media.live.view.LivePlayVideoView;
import net.milalio.milalio.businese.media.live.view.LivePptViewPager;
import net.milalio.milalio.businese.media.live.view.LiveUserView;

public class LiveReplayDetailActivity_ViewBinding implements Unbinder {
  private LiveReplayDetailActivity target;

  private View viewClose;

  private View viewAdmireAdd;

  @UiThread
  public LiveReplayDetailActivity_ViewBinding(final LiveReplayDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required and typed, so a missing id, or a view of another class, fails at
    // bind time. The layout must therefore declare these ids with exactly these custom view
    // classes, including LiveReplayController for m_live_controller.
    target.mPlvVideoview = Utils.findRequiredViewAsType(source, R.id.m_plv_videoview, "field 'mPlvVideoview'", LivePlayVideoView.class);
    target.mPptViewpager = Utils.findRequiredViewAsType(source, R.id.m_ppt_viewpager, "field 'mPptViewpager'", LivePptViewPager.class);
    target.mLiveUserView = Utils.findRequiredViewAsType(source, R.id.m_live_user_view, "field 'mLiveUserView'", LiveUserView.class);
    target.mLiveController = Utils.findRequiredViewAsType(source, R.id.m_live_controller, "field 'mLiveController'", LiveReplayController.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.m_tv_count, "field 'mTvCount'", TextView.class);
    target.mLbavBottom = Utils.findRequiredViewAsType(source, R.id.m_lbav_bottom, "field 'mLbavBottom'", LiveBottomActionView.class);
    target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.m_heart_layout, "field 'mHeartLayout'", HeartLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
    viewClose = view;
    // Both click targets use DebouncingOnClickListener, which passes a click on and drops rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the handler can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.admire_add_img, "method 'onClick'");
    viewAdmireAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveReplayDetailActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no view references after unbinding.
    target.mPlvVideoview = null;
    target.mPptViewpager = null;
    target.mLiveUserView = null;
    target.mLiveController = null;
    target.mTvCount = null;
    target.mLbavBottom = null;
    target.mHeartLayout = null;
    target.mProgressBar = null;
    target.mFlRoot = null;

    // Removes both click listeners so the views stop calling into the activity.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAdmireAdd.setOnClickListener(null);
    viewAdmireAdd = null;
  }
}
