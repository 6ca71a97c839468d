/*
 * Binds and unbinds the six child views of a FeedTypeDoctorViewBinder.ViewHolder. The constructor
 * finds each view by id in the source view and stores it on the holder; unbind() clears the same
 * fields and can run only once.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeDoctorViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind() and used as the already-cleared marker.
   */
  private FeedTypeDoctorViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeDoctorViewBinder$ViewHolder_ViewBinding(FeedTypeDoctorViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or has the wrong type.
    target.mIvHeadIcon = Utils.findRequiredViewAsType(source, R.id.miv_head_icon, "field 'mIvHeadIcon'", ImageView.class);
    target.mIvAdmin = Utils.findRequiredViewAsType(source, R.id.iv_admin, "field 'mIvAdmin'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserHospital = Utils.findRequiredViewAsType(source, R.id.tv_user_hospital, "field 'mTvUserHospital'", TextView.class);
    target.mTvUserDepartment = Utils.findRequiredViewAsType(source, R.id.tv_user_department, "field 'mTvUserDepartment'", TextView.class);
    target.mTvUserDoctorLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_doctor_level, "field 'mTvUserDoctorLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeDoctorViewBinder.ViewHolder target = this.target;
    // A second unbind() throws here because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeadIcon = null;
    target.mIvAdmin = null;
    target.mTvUserName = null;
    target.mTvUserHospital = null;
    target.mTvUserDepartment = null;
    target.mTvUserDoctorLevel = null;
  }
}
