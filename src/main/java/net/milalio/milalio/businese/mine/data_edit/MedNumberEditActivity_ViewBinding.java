/*
 * Connects MedNumberEditActivity's tvEditMedNum to the tv_edit_med_num view under a given root
 * view and clears that field again on unbind.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class MedNumberEditActivity_ViewBinding implements Unbinder {
  private MedNumberEditActivity target;

  @UiThread
  public MedNumberEditActivity_ViewBinding(MedNumberEditActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing view or a view that is not an EditText fails at bind
    // time.
    target.tvEditMedNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_med_num, "field 'tvEditMedNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedNumberEditActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEditMedNum = null;
  }
}
