/*
 * Binds the four views of SlideCodeDialgoFragment by id when ButterKnife.bind runs, and nulls them
 * again on unbind. Each lookup is required, so a layout missing one of the ids fails at bind time
 * rather than leaving a null field.
 */
package net.milalio.milalio.businese.login.captcha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class SlideCodeDialgoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SlideCodeDialgoFragment target;

  @UiThread
  public SlideCodeDialgoFragment_ViewBinding(SlideCodeDialgoFragment target, View source) {
    this.target = target;

    target.mIvFloat = Utils.findRequiredViewAsType(source, R.id.m_iv_float, "field 'mIvFloat'", ImageView.class);
    target.mFlBackgroud = Utils.findRequiredViewAsType(source, R.id.m_fl_backgroud, "field 'mFlBackgroud'", FrameLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.m_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTvThumb = Utils.findRequiredViewAsType(source, R.id.m_tv_thumb, "field 'mTvThumb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideCodeDialgoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references, so the fragment does not hold them after
    // its view is gone.
    target.mIvFloat = null;
    target.mFlBackgroud = null;
    target.mSeekBar = null;
    target.mTvThumb = null;
  }
}
