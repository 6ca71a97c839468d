/*
 * Binds RescueActivity's rescue_up_record view to its no-argument onClick through a debouncing
 * listener. The view is kept so unbind can detach it, and no activity fields are assigned.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class RescueActivity_ViewBinding implements Unbinder {
  private RescueActivity target;

  private View view2131821202;

  @UiThread
  public RescueActivity_ViewBinding(final RescueActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rescue_up_record, "method 'onClick'");
    view2131821202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against a second unbind by treating a null target as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131821202.setOnClickListener(null);
    view2131821202 = null;
  }
}
