/*
 * Looks up the seek panel's title, both time labels, status icon and progress strip in a source
 * view and stores them in a MedVoiceFloatView. It also routes status-icon taps to onViewClicked,
 * and unbind undoes all of this.
 */
package net.milalio.milalio.businese.medvoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class MedVoiceFloatView_ViewBinding implements Unbinder {
  private MedVoiceFloatView target;

  private View ivStatusView;

  @UiThread
  public MedVoiceFloatView_ViewBinding(final MedVoiceFloatView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has the wrong type, so the layout must
    // contain all five views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'tvCurrentProgress'", TextView.class);
    target.tvAllProgress = Utils.findRequiredViewAsType(source, R.id.tv_all_progress, "field 'tvAllProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onViewClicked'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    ivStatusView = view;
    // The debouncing listener drops taps that follow too closely on one another, which limits
    // duplicate play/pause commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'viewProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MedVoiceFloatView target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCurrentProgress = null;
    target.tvAllProgress = null;
    target.ivStatus = null;
    target.viewProgress = null;

    // The listener is removed through the kept icon reference because the target's field is
    // already null at this point.
    ivStatusView.setOnClickListener(null);
    ivStatusView = null;
  }
}
