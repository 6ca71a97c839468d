/*
 * Looks up the ten number and date text views of a SignDateLineView by id, stores them in its
 * fields, and nulls them on unbind.
 */
package net.milalio.milalio.businese.feather.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class SignDateLineView_ViewBinding implements Unbinder {
  private SignDateLineView target;

  @UiThread
  public SignDateLineView_ViewBinding(SignDateLineView target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is absent from the inflated layout
    // or the view is not a TextView, so every slot's pair of views must exist.
    target.mNumA = Utils.findRequiredViewAsType(source, R.id.num_a, "field 'mNumA'", TextView.class);
    target.mDateA = Utils.findRequiredViewAsType(source, R.id.date_a, "field 'mDateA'", TextView.class);
    target.mNumB = Utils.findRequiredViewAsType(source, R.id.num_b, "field 'mNumB'", TextView.class);
    target.mDateB = Utils.findRequiredViewAsType(source, R.id.date_b, "field 'mDateB'", TextView.class);
    target.mNumC = Utils.findRequiredViewAsType(source, R.id.num_c, "field 'mNumC'", TextView.class);
    target.mDateC = Utils.findRequiredViewAsType(source, R.id.date_c, "field 'mDateC'", TextView.class);
    target.mNumD = Utils.findRequiredViewAsType(source, R.id.num_d, "field 'mNumD'", TextView.class);
    target.mDateD = Utils.findRequiredViewAsType(source, R.id.date_d, "field 'mDateD'", TextView.class);
    target.mNumE = Utils.findRequiredViewAsType(source, R.id.num_e, "field 'mNumE'", TextView.class);
    target.mDateE = Utils.findRequiredViewAsType(source, R.id.date_e, "field 'mDateE'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDateLineView target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running against a
    // null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so a later setData call fails inside its try block and
    // only prints the trace.
    target.mNumA = null;
    target.mDateA = null;
    target.mNumB = null;
    target.mDateB = null;
    target.mNumC = null;
    target.mDateC = null;
    target.mNumD = null;
    target.mDateD = null;
    target.mNumE = null;
    target.mDateE = null;
  }
}
