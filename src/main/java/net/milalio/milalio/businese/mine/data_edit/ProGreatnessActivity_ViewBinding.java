/*
 * Binds ProGreatnessActivity's etEditGreatness to the EditText with id tv_edit_greatness inside
 * the given root view, and clears that field again when unbind is called.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class ProGreatnessActivity_ViewBinding implements Unbinder {
  private ProGreatnessActivity target;

  @UiThread
  public ProGreatnessActivity_ViewBinding(ProGreatnessActivity target, View source) {
    this.target = target;

    // Butterknife throws if the view is missing or is not an EditText.
    target.etEditGreatness = Utils.findRequiredViewAsType(source, R.id.tv_edit_greatness, "field 'etEditGreatness'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProGreatnessActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEditGreatness = null;
  }
}
