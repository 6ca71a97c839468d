/*
 * Sets the fragment's image and text fields from views found by id in source, and throws if either
 * is missing or has the wrong type. unbind nulls both fields and throws IllegalStateException on a
 * second call.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveScorllTipsDialogFragment_ViewBinding implements Unbinder {
  private LiveScorllTipsDialogFragment target;

  @UiThread
  public LiveScorllTipsDialogFragment_ViewBinding(LiveScorllTipsDialogFragment target,
      View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.m_iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.m_tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveScorllTipsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mIvImg = null;
    target.mTvTips = null;
  }
}
