/*
 * Binds twenty-one fields of the base-info fragment from the source view. It also attaches one
 * debouncing click listener to each of ten views, and all ten forward to the same target.onClick.
 * unbind() nulls every field, removes each listener and forgets the clickable views. A second
 * unbind throws.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class InfoBaseFragment2_ViewBinding implements Unbinder {
  private InfoBaseFragment2 target;

  /**
   * Each clickable view is stored here so unbind() can detach its listener. Six of them, such as
   * the head and sex rows, exist only in these fields and not on the target.
   */
  private View viewTextVerifyCode;

  private View viewLinDepart;

  private View viewLinHospital;

  private View viewLinHead;

  private View viewLinSex;

  private View viewLinSchool;

  private View viewLinAge;

  private View viewSubmit;

  private View viewLinHolder;

  private View viewLinMedId;

  @UiThread
  public InfoBaseFragment2_ViewBinding(final InfoBaseFragment2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when its id is missing from source, and the cast fails when the
    // view is not of the given type.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.m_img_head, "field 'mImgHead'", ImageView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.m_edit_name, "field 'mEditName'", EditText.class);
    target.mTextSex = Utils.findRequiredViewAsType(source, R.id.m_text_sex, "field 'mTextSex'", TextView.class);
    target.mTextDepart = Utils.findRequiredViewAsType(source, R.id.m_text_depart, "field 'mTextDepart'", TextView.class);
    // mTextHospital is bound as an EditText even though its name suggests a TextView.
    target.mTextHospital = Utils.findRequiredViewAsType(source, R.id.m_text_hospital, "field 'mTextHospital'", EditText.class);
    target.mTextHolder = Utils.findRequiredViewAsType(source, R.id.m_text_holder, "field 'mTextHolder'", TextView.class);
    target.mTextAge = Utils.findRequiredViewAsType(source, R.id.m_text_age, "field 'mTextAge'", TextView.class);
    target.mTextSchool = Utils.findRequiredViewAsType(source, R.id.m_text_school, "field 'mTextSchool'", TextView.class);
    target.mEditInviteCode = Utils.findRequiredViewAsType(source, R.id.m_edit_invite_code, "field 'mEditInviteCode'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.m_edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.m_edit_verify_code, "field 'mEditVerifyCode'", EditText.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field,
    // then kept for the listener.
    view = Utils.findRequiredView(source, R.id.m_text_verfify_code, "field 'mTextVerfifyCode' and method 'onClick'");
    target.mTextVerfifyCode = Utils.castView(view, R.id.m_text_verfify_code, "field 'mTextVerfifyCode'", TextView.class);
    viewTextVerifyCode = view;
    // Ten views share target.onClick, so that method must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mEditMedId is bound as a TextView although its name suggests an edit field.
    target.mEditMedId = Utils.findRequiredViewAsType(source, R.id.m_edit_med_id, "field 'mEditMedId'", TextView.class);
    // These three are bound as plain View with no cast, so any view type at these ids is accepted.
    target.mViewMask = Utils.findRequiredView(source, R.id.m_view_mask, "field 'mViewMask'");
    target.mViewMaskAll = Utils.findRequiredView(source, R.id.m_view_mask_all, "field 'mViewMaskAll'");
    target.mViewMedId = Utils.findRequiredView(source, R.id.m_view_med_id, "field 'mViewMedId'");
    target.mLinePhoneApproveSuccess = Utils.findRequiredViewAsType(source, R.id.m_line_phone_approve_success, "field 'mLinePhoneApproveSuccess'", LinearLayout.class);
    target.tvBaseInfoRealName = Utils.findRequiredViewAsType(source, R.id.tv_base_info_real_name, "field 'tvBaseInfoRealName'", TextView.class);
    target.llInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_invite_code, "field 'llInviteCode'", LinearLayout.class);
    target.mFrameVertifyCode = Utils.findRequiredViewAsType(source, R.id.frame_vertify_code, "field 'mFrameVertifyCode'", FrameLayout.class);
    // btn_submit is the same id the approve fragment's binding uses, but here it resolves within
    // this fragment's own source view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.btn_submit, "field 'mSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row and the other rows below have no target field; only a click listener is bound, and
    // the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.m_lin_head, "method 'onClick'");
    viewLinHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_sex, "method 'onClick'");
    viewLinSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_depart, "method 'onClick'");
    viewLinDepart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_hospital, "method 'onClick'");
    viewLinHospital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_holder, "method 'onClick'");
    viewLinHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_age, "method 'onClick'");
    viewLinAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_school, "method 'onClick'");
    viewLinSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lin_med_id, "method 'onClick'");
    viewLinMedId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoBaseFragment2 target = this.target;
    // Clearing target first means a repeated unbind() throws here, before any field or listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbind. Its own code must not use
    // them afterwards.
    target.mImgHead = null;
    target.mEditName = null;
    target.mTextSex = null;
    target.mTextDepart = null;
    target.mTextHospital = null;
    target.mTextHolder = null;
    target.mTextAge = null;
    target.mTextSchool = null;
    target.mEditInviteCode = null;
    target.mEditPhone = null;
    target.mEditVerifyCode = null;
    target.mTextVerfifyCode = null;
    target.mEditMedId = null;
    target.mViewMask = null;
    target.mViewMaskAll = null;
    target.mViewMedId = null;
    target.mLinePhoneApproveSuccess = null;
    target.tvBaseInfoRealName = null;
    target.llInviteCode = null;
    target.mFrameVertifyCode = null;
    target.mSubmit = null;

    // Removing each listener breaks its link back to the target through the anonymous class, and
    // nulling the field drops the view.
    viewTextVerifyCode.setOnClickListener(null);
    viewTextVerifyCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewLinHead.setOnClickListener(null);
    viewLinHead = null;
    viewLinSex.setOnClickListener(null);
    viewLinSex = null;
    viewLinDepart.setOnClickListener(null);
    viewLinDepart = null;
    viewLinHospital.setOnClickListener(null);
    viewLinHospital = null;
    viewLinHolder.setOnClickListener(null);
    viewLinHolder = null;
    viewLinAge.setOnClickListener(null);
    viewLinAge = null;
    viewLinSchool.setOnClickListener(null);
    viewLinSchool = null;
    viewLinMedId.setOnClickListener(null);
    viewLinMedId = null;
  }
}
