/*
 * Fills the four text-view fields of a FeatherCollectView by looking up each id in the given view,
 * and nulls them again on unbind.
 */
package net.milalio.milalio.businese.feather.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeatherCollectView_ViewBinding implements Unbinder {
  private FeatherCollectView target;

  @UiThread
  public FeatherCollectView_ViewBinding(FeatherCollectView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, and the quoted
    // description names the field in that error.
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mNumText = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'mNumText'", TextView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", TextView.class);
    target.mCollectComView = Utils.findRequiredViewAsType(source, R.id.collect_complete_view, "field 'mCollectComView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatherCollectView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mNumText = null;
    target.mLineView = null;
    target.mCollectComView = null;
  }
}
