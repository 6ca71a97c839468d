/*
 * Looks up the four views of UserTitleFocusView by id, assigns them to its fields, and clears them
 * on unbind. ButterKnife.bind(this, title) uses the two-argument constructor with the inflated
 * layout as source.
 */
package net.milalio.milalio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;

public class UserTitleFocusView_ViewBinding implements Unbinder {
  private UserTitleFocusView target;

  @UiThread
  public UserTitleFocusView_ViewBinding(UserTitleFocusView target) {
    this(target, target);
  }

  @UiThread
  public UserTitleFocusView_ViewBinding(UserTitleFocusView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the requested type,
    // so a layout mismatch fails at bind time.
    target.mivUserHeader = Utils.findRequiredViewAsType(source, R.id.miv_user_header, "field 'mivUserHeader'", MilalioImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserHospital = Utils.findRequiredViewAsType(source, R.id.tv_user_hospital, "field 'tvUserHospital'", TextView.class);
    target.tvStatusFocus = Utils.findRequiredViewAsType(source, R.id.tv_status_focus, "field 'tvStatusFocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTitleFocusView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivUserHeader = null;
    target.tvUserName = null;
    target.tvUserHospital = null;
    target.tvStatusFocus = null;
  }
}
