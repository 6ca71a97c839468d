/*
 * Connects LiveUserView's annotated fields to views found by id under a source view, and clears
 * them again on unbind. Each lookup throws an exception naming the field if the id is missing or
 * the view has the wrong type.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveUserView_ViewBinding implements Unbinder {
  private LiveUserView target;

  @UiThread
  public LiveUserView_ViewBinding(LiveUserView target, View source) {
    this.target = target;

    target.mivUserHeader = Utils.findRequiredViewAsType(source, R.id.miv_user_header, "field 'mivUserHeader'", MilalioImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
    target.mImgYes = Utils.findRequiredViewAsType(source, R.id.m_img_yes, "field 'mImgYes'", ImageView.class);
    target.mFlFocus = Utils.findRequiredViewAsType(source, R.id.m_fl_focus, "field 'mFlFocus'", FrameLayout.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUserView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivUserHeader = null;
    target.mTvName = null;
    target.mImgYes = null;
    target.mFlFocus = null;
    target.tvFocus = null;
  }
}
