/*
 * Binds the five views of a FeatherTaskView to its fields by id, throwing if any view is missing
 * or of the wrong type, and nulls them all on unbind.
 */
package net.milalio.milalio.businese.feather.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeatherTaskView_ViewBinding implements Unbinder {
  private FeatherTaskView target;

  @UiThread
  public FeatherTaskView_ViewBinding(FeatherTaskView target, View source) {
    this.target = target;

    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mNumText = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'mNumText'", TextView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", TextView.class);
    target.mNumClose = Utils.findRequiredViewAsType(source, R.id.num_close, "field 'mNumClose'", TextView.class);
    // num_lin_view is cast to LinearLayout, so the layout must declare it as one or the lookup
    // throws.
    target.mNumLinView = Utils.findRequiredViewAsType(source, R.id.num_lin_view, "field 'mNumLinView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatherTaskView target = this.target;
    // Throws on a second call, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mNumText = null;
    target.mLineView = null;
    target.mNumClose = null;
    target.mNumLinView = null;
  }
}
