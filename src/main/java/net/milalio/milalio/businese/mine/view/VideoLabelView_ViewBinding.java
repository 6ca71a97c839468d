/*
 * Binds a VideoLabelView's label text and its background frame from a source view, and clears both
 * fields in unbind. Both lookups are required, so the layout must contain both ids with matching
 * types. After the first unbind the target reference is null, and any further call throws.
 */
package net.milalio.milalio.businese.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class VideoLabelView_ViewBinding implements Unbinder {
  private VideoLabelView target;

  @UiThread
  public VideoLabelView_ViewBinding(VideoLabelView target, View source) {
    this.target = target;

    target.tvVideoLabel = Utils.findRequiredViewAsType(source, R.id.tv_video_label, "field 'tvVideoLabel'", TextView.class);
    target.flLabelBg = Utils.findRequiredViewAsType(source, R.id.fl_label_bg, "field 'flLabelBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLabelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoLabel = null;
    target.flLabelBg = null;
  }
}
