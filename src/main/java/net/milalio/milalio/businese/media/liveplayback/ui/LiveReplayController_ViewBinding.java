/*
 * Binds LiveReplayController's three view fields and its fl_bottom click handler to views inside
 * the inflated layout, and undoes both in unbind.
 */
package net.milalio.milalio.businese.media.liveplayback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveReplayController_ViewBinding implements Unbinder {
  private LiveReplayController target;

  private View viewFlBottom;

  @UiThread
  public LiveReplayController_ViewBinding(final LiveReplayController target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout lacking one of these ids fails at bind time rather than
    // leaving a null field.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.m_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.m_tv_time, "field 'mTvTime'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.m_play_button, "field 'mPlayButton'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onClick'");
    viewFlBottom = view;
    // DebouncingOnClickListener forwards a click to onClick and drops rapid repeats.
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
    LiveReplayController target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mTvTime = null;
    target.mPlayButton = null;

    // Detaches the listener so the view no longer calls back into the controller.
    viewFlBottom.setOnClickListener(null);
    viewFlBottom = null;
  }
}
