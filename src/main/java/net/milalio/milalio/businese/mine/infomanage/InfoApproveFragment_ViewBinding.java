/*
 * Binds the approve fragment's five CertifyPictureView fields, its submit Button and its title
 * FrameLayout from the source view. Submit clicks are routed to target.onClick. unbind() reverses
 * every step: it nulls the fields and detaches the listener, and a second call throws because the
 * target reference is cleared first.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.CertifyPictureView;

/**
 * InfoApproveFragment绑定，主要是bind认证页面的views
 */
public class InfoApproveFragment_ViewBinding implements Unbinder {
  private InfoApproveFragment target;

  /**
   * Kept only so unbind() can remove the click listener it set; the target's submitBtn field is
   * nulled separately.
   */
  private View viewSubmit;

  @UiThread
  public InfoApproveFragment_ViewBinding(final InfoApproveFragment target, View source) {
    this.target = target;

    View view;
    target.identifyCard = Utils.findRequiredViewAsType(source, R.id.cv_identify_card, "field 'identifyCard'", CertifyPictureView.class);
    target.qualificationCard = Utils.findRequiredViewAsType(source, R.id.cv_qualification_card, "field 'qualificationCard'", CertifyPictureView.class);
    target.workcertCard = Utils.findRequiredViewAsType(source, R.id.cv_workcert_card, "field 'workcertCard'", CertifyPictureView.class);
    target.titleCard = Utils.findRequiredViewAsType(source, R.id.cv_title_card, "field 'titleCard'", CertifyPictureView.class);
    target.faceCard = Utils.findRequiredViewAsType(source, R.id.cv_face_photo, "field 'faceCard'", CertifyPictureView.class);
    // A required lookup fails when btn_submit is absent from source; the description string names
    // both the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.btn_submit, "field 'submitBtn'", Button.class);
    viewSubmit = view;
    // The debouncing listener drops a repeated click that arrives while one is still being
    // handled, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'titleLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoApproveFragment target = this.target;
    // Clearing target before touching the fields makes any second unbind() hit this guard and
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.identifyCard = null;
    target.qualificationCard = null;
    target.workcertCard = null;
    target.titleCard = null;
    target.faceCard = null;
    target.submitBtn = null;
    target.titleLayout = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
