/*
 * Binds SignDialogFragment's views from its inflated root. The switch and close image get fields
 * plus debounced click listeners that call onClick, while the date line and count text get fields
 * only. unbind clears them, and only once.
 */
package net.milalio.milalio.businese.feather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feather.view.SignDateLineView;

public class SignDialogFragment_ViewBinding implements Unbinder {
  private SignDialogFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's fields are nulled.
   */
  private View viewPushSwitch;

  private View viewDialogCancel;

  @UiThread
  public SignDialogFragment_ViewBinding(final SignDialogFragment target, View source) {
    this.target = target;

    View view;
    // The switch reacts through a click listener, so onClick runs on a tap rather than on every
    // checked-state change.
    view = Utils.findRequiredView(source, R.id.sign_push_switch, "field 'mSignPushSwitch' and method 'onClick'");
    target.mSignPushSwitch = Utils.castView(view, R.id.sign_push_switch, "field 'mSignPushSwitch'", SwitchCompat.class);
    viewPushSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_dialog_cancle, "field 'mSignDialogCancle' and method 'onClick'");
    target.mSignDialogCancle = Utils.castView(view, R.id.sign_dialog_cancle, "field 'mSignDialogCancle'", ImageView.class);
    viewDialogCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both lookups throw if the layout lacks the id or holds another view type.
    target.mSignDataLine = Utils.findRequiredViewAsType(source, R.id.sign_data_line, "field 'mSignDataLine'", SignDateLineView.class);
    target.mSignNumDay = Utils.findRequiredViewAsType(source, R.id.sign_num_day, "field 'mSignNumDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDialogFragment target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignPushSwitch = null;
    target.mSignDialogCancle = null;
    target.mSignDataLine = null;
    target.mSignNumDay = null;

    // Removing the listeners drops the callbacks that point at the fragment.
    viewPushSwitch.setOnClickListener(null);
    viewPushSwitch = null;
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
  }
}
