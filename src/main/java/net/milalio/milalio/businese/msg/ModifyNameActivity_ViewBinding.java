/*
 * Butter Knife binding for ModifyNameActivity. The constructor finds the name field into the
 * activity, and unbind clears it.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ClearableEditText;

public class ModifyNameActivity_ViewBinding implements Unbinder {
  private ModifyNameActivity target;

  @UiThread
  public ModifyNameActivity_ViewBinding(ModifyNameActivity target, View source) {
    this.target = target;

    target.mEditModifyName = Utils.findRequiredViewAsType(source, R.id.edit_modify_name, "field 'mEditModifyName'", ClearableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNameActivity target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditModifyName = null;
  }
}
