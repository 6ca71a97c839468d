/*
 * Lets the signed-in user view and edit a profile form (photo, name, sex, phone, department,
 * hospital, title, age, school, medical number, invite code) and submit it. fillUserInfo fills the
 * views from the stored user and seeds the params map from the fragment arguments.
 * bindInputListeners, the pickers and onActivityResult then write each edit into params, which
 * submitInfo sends as one update before fetching the fresh user detail and saving it. fillUserInfo
 * must run before bindInputListeners, because the listeners write into params and compare against
 * userDetail. Sending an SMS code starts a per-second countdown that onDestroyView disposes.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.BundleHelper;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.login.captcha.CaptchaDialogHelper;
import net.milalio.milalio.businese.mine.ClipPhotoPickerActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.businese.mine.data_edit.MedNumberEditActivity;
import net.milalio.milalio.businese.mine.my.MySchoolActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.ValidateUtils;
import net.milalio.milalio.view.SlideDateTimeListener;
import net.milalio.milalio.view.SlideDateTimePicker;
import net.milalio.milalio.view.WheelView;
import net.milalio.milalio.widget.BottomDialogBuilder;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.actionsheet.ActionSheetClickListener;

public class InfoBaseFragment2 extends BaseStatisticAdapterFragment {

    /**
     * Request codes passed to startActivityForResult; each must stay distinct because
     * onActivityResult branches on them.
     */
    private static final int REQ_CHANGE_SECTION = 4;
    private static final int REQ_CHANGE_UNIVERSITY = 6;
    private static final int REQ_CHANGE_AVATAR = 14;
    private static final int REQ_CHANGE_MED_ID = 23;

    /**
     * Arguments parcelable read in fillUserInfo; when present, its toMap result becomes the
     * initial params map.
     */
    private BaseInfoParams bundleArgs;

    /**
     * 保存要提交的参数
     */
    private Map<String, String> params;

    // 保存最原始的用户详情
    private UserDetailEntity userDetail;

    @BindView(R.id.m_img_head)
    ImageView mImgHead;
    @BindView(R.id.m_view_mask)
    View mViewMask;
    @BindView(R.id.btn_submit)
    Button mSubmit;
    @BindView(R.id.m_edit_name)
    EditText mEditName;
    @BindView(R.id.m_text_sex)
    TextView mTextSex;
    @BindView(R.id.m_edit_phone)
    EditText mEditPhone;
    @BindView(R.id.m_text_verfify_code)
    TextView mTextVerfifyCode;
    @BindView(R.id.m_edit_verify_code)
    EditText mEditVerifyCode;
    @BindView(R.id.m_text_depart)
    TextView mTextDepart;
    @BindView(R.id.m_text_hospital)
    EditText mTextHospital;
    @BindView(R.id.m_text_holder)
    TextView mTextHolder;
    @BindView(R.id.m_text_age)
    TextView mTextAge;
    @BindView(R.id.m_view_mask_all)
    View mViewMaskAll;
    @BindView(R.id.m_line_phone_approve_success)
    LinearLayout mLinePhoneApproveSuccess;
    @BindView(R.id.frame_vertify_code)
    FrameLayout mFrameVertifyCode;
    @BindView(R.id.m_edit_med_id)
    TextView mEditMedId;
    @BindView(R.id.m_view_med_id)
    View mViewMedId;
    @BindView(R.id.m_text_school)
    TextView mTextSchool;
    @BindView(R.id.m_edit_invite_code)
    EditText mEditInviteCode;
    @BindView(R.id.ll_invite_code)
    LinearLayout llInviteCode;
    /**
     * 验证码类型
     */
    private String verifyType;
    /**
     * Hint popup shown under the real-name label; it is built once per view creation and reused on
     * every tap.
     */
    private PopupWindow popupRealName;
    /**
     * Holds the running countdown so onDestroyView can stop it before it writes to a destroyed
     * view.
     */
    private Disposable countdownDisposable;
    @BindView(R.id.tv_base_info_real_name)
    TextView tvBaseInfoRealName;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before fillUserInfo and bindInputListeners run, since both read and
        // write the bound views.
        View rootView = inflater.inflate(R.layout.activity_info_base, container, false);
        ButterKnife.bind(this, rootView);
        fillUserInfo();
        bindInputListeners();
        // The popup is built before any tap so the click handler only needs to set its text and
        // show it.
        View view = View.inflate(getContext(), R.layout.popup_info_base_real_name, null);
        popupRealName = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popupRealName.setTouchable(true);
        popupRealName.setOutsideTouchable(true);
        popupRealName.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        tvBaseInfoRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text view is looked up inside the popup's own content view, not the fragment
                // layout.
                TextView tvPopupInfoBase = (TextView) popupRealName.getContentView().findViewById(R.id.tv_popup_info_base);
                tvPopupInfoBase.setText(R.string.hint_real_name);
                // Anchors the popup below the label, shifted 100 pixels to the right.
                popupRealName.showAsDropDown(tvBaseInfoRealName,100,0);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The countdown updates mTextVerfifyCode every second, so it is disposed before the views
        // go away.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void fillUserInfo() {
        // Without the arguments parcelable params stays null, and every later write into params
        // depends on it.
        bundleArgs = getArguments().getParcelable("BUNDLE_ARGE");
        if (bundleArgs != null) {
            params = bundleArgs.toMap();
        }
        // The stored user is kept unchanged so that the phone and hospital listeners can send only
        // values that differ from it.
        userDetail = AccountUtil.getCurrentUser2();
        GlideUtil.setHeaderCircleImageView(mImgHead, userDetail.getAvatar());
        mEditName.setText(userDetail.getName());
        // Sex code 1 shows the male label; any other value shows the female label, matching the
        // 1/2 codes written by showSexPicker.
        mTextSex.setText(userDetail.getSex() == 1 ? getResources().getString(R.string.sex_mail) : getResources().getString(R.string.sex_femail)); // male = 1, female = 2
        mEditPhone.setText(userDetail.getUserPhoneNo());
        mTextDepart.setText(userDetail.getSectionName());
        mTextHospital.setText(userDetail.getHospital());
        mTextHolder.setText(userDetail.getTitleName());
        String birtDay = userDetail.getAddtionalInfo().getDateOfBirth();
        // An empty birth date shows a prompt; otherwise the age is derived from the year prefix of
        // the stored date.
        if (TextUtils.isEmpty(birtDay)) {
            mTextAge.setText("请选择年龄");
        } else {
            setAgeFromBirthDate(birtDay);
        }
        if (!TextUtils.isEmpty(userDetail.getAddtionalInfo().getUniversity())) {
            mTextSchool.setText(userDetail.getAddtionalInfo().getUniversity());
        } else {
            mTextSchool.setText(R.string.please_input_schools_data);
        }

        String medNumber = userDetail.getMedNumber();
        // A null medical number leaves the label as laid out; otherwise surrounding whitespace is
        // trimmed before display.
        if (medNumber != null) {
            mEditMedId.setText(medNumber.trim());
        }
        // Users of the REGISTER_PHONE_EMAIL type get no verification-code row.
        if (AccountUtil.getUserType(getContext()) == AccountUtil.UserType.REGISTER_PHONE_EMAIL) {
            mFrameVertifyCode.setVisibility(View.GONE);
        }
        // The invite-code row is hidden once certification has succeeded.
        if(AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_SUCC){
            llInviteCode.setVisibility(View.GONE);
        }
        //第三方登陆
        if (AccountUtil.isThirdPartyRegistered()) {
            // verifyType stays null unless the account is third-party registered; the value is
            // passed unchanged to sendSmsCode and to the captcha dialog.
            verifyType = "authenticate";
        }
        //发送验证码
        RxView.clicks(mTextVerfifyCode).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                String phoneNumber = mEditPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(getActivity(), getString(R.string.please_input_phone_num));
                } else if (!ValidateUtils.isValidPhone(phoneNumber)) {
                    ToastUtils.showToast(getActivity(), getString(R.string.please_input_right_phone_num));
                } else {
                    return true;
                }
                return false;
            }
        }).flatMap(new Function<Object, ObservableSource<Notification<DataEntity>>>() {
            @Override
            public ObservableSource<Notification<DataEntity>> apply(@NonNull Object o) throws Exception {
                // Each accepted tap sends one SMS request. materialize turns its result or error
                // into a Notification value, so a failed request does not end the click stream and
                // later taps still work.
                return ServiceManager.getLoginService().sendSmsCode(mEditPhone.getText().toString().trim(), verifyType, "app", "")
                        .compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                        .map(new Function<BaseEntity<DataEntity>, DataEntity>() {
                            @Override
                            public DataEntity apply(@NonNull BaseEntity<DataEntity> entity) throws Exception {
                                // A failed response shows the error for its code, and code 12006
                                // also opens the captcha dialog; the response data is still
                                // returned in both cases.
                                if (!entity.isSuccess()) {
                                    if (entity.getCode() == 12006) {
                                        CaptchaDialogHelper.showCaptcha(getActivity(), mEditPhone.getText().toString().trim(), verifyType);
                                    }
                                    ErrorHandler.showErrorByCode(entity.getCode());
                                }
                                return entity.getData();
                            }
                        }).materialize();
            }
        }).subscribe(new Consumer<Notification<DataEntity>>() {
            @Override
            public void accept(@NonNull Notification<DataEntity> dataEntityNotification) throws Exception {
                // Error notifications show the exception message; the other branch announces the
                // sent code, reveals the code input and locks the button for the countdown.
                if (dataEntityNotification.isOnError()) {
                    Throwable throwable = dataEntityNotification.getError();
                    throwable.printStackTrace();
                    ToastUtils.showToast(getContext(), throwable.getMessage());
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.login_smscode_send));
                    mEditVerifyCode.setVisibility(View.VISIBLE);
                    // The button stays unclickable until startVerifyCountdown reaches zero and
                    // turns it back on.
                    mTextVerfifyCode.setClickable(false);
                    startVerifyCountdown(59);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Age is the current calendar year minus the first four characters of the date string, so
     * month and day are ignored; for example, a birth year of 1990 and a current year of 2020 give
     * 30.
     */
    private void setAgeFromBirthDate(String birtDay) {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        int year = Integer.valueOf(yearFormat.format(new Date(System.currentTimeMillis())));
        int birthYear = Integer.valueOf(birtDay.substring(0, 4));
        int age = year - birthYear;
        mTextAge.setText(String.valueOf(age));
    }

    /**
     * Each text listener writes one key into params. RxBinding's afterTextChangeEvents emits the
     * current text on subscription, so the name prefilled by fillUserInfo is put into params at
     * once, even if the user never edits it.
     */
    private void bindInputListeners() {
        // 姓名
        RxTextView.afterTextChangeEvents(mEditName).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String name = event.editable().toString();
                // The name is put on every change, including empty text, unlike the other fields.
                params.put("name", name);
            }
        });

        // 手机号
        RxTextView.afterTextChangeEvents(mEditPhone).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String phoneNumber = event.editable().toString();
                // The phone is added only when it is non-empty and differs from the stored number.
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.equals(phoneNumber, userDetail.getUserPhoneNo())) {
                    params.put("phone", phoneNumber);
                }
            }
        });

        // 手机验证码
        RxTextView.afterTextChangeEvents(mEditVerifyCode).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String verifyCode = event.editable().toString();
                // The verification code and invite code are added only when non-empty, so clearing
                // a field does not overwrite an earlier value.
                if (!TextUtils.isEmpty(verifyCode)) {
                    params.put("verifyCode", verifyCode);
                }
            }
        });

        // 邀请码
        RxTextView.afterTextChangeEvents(mEditInviteCode).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String inviteInviteCode = event.editable().toString();
                if (!TextUtils.isEmpty(inviteInviteCode)) {
                    params.put("inviteCode", inviteInviteCode);
                }
            }
        });

        // 医院
        RxTextView.afterTextChangeEvents(mTextHospital).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String hospital = event.editable().toString();
                // The hospital is added whenever it differs from the stored one, and that includes
                // an empty field.
                if (!TextUtils.equals(hospital, userDetail.getHospital())) {
                    params.put("hospital", hospital);
                }
            }
        });

        // CERTIFY_DEALING masks the whole form. CERTIFY_SUCC masks part of it, hides the
        // phone-approval row, and shows the medical-number overlay only when a number is set and
        // is not the "unset" text. Other statuses change nothing.
        switch (AccountUtil.getCertifyStatus2()) {
            case CERTIFY_DEALING: {
                mViewMaskAll.setVisibility(View.VISIBLE);
                break;
            }
            case CERTIFY_SUCC: {
                mViewMask.setVisibility(View.VISIBLE);
                mLinePhoneApproveSuccess.setVisibility(View.GONE);
                String medId = mEditMedId.getText().toString().trim();
                if (!TextUtils.isEmpty(medId) && !getString(R.string.un_set).equals(medId)) {
                    mViewMedId.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Each listed view sends its clicks here; the switch chooses the action by the clicked view's
     * id, and an id with no matching case does nothing.
     */
    @OnClick({2131821002, 2131821006, 2131821015, 2131821013, 2131822530, 2131821017, 2131821020, 2131821022,
            2131821026, 2131821030})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_lin_head: {
                ActivityNavigator.startActivityForResult(this, ClipPhotoPickerActivity.class, null, REQ_CHANGE_AVATAR);
                break;
            }
            case R.id.m_lin_sex: {
                showSexPicker();
                break;
            }
            case R.id.m_lin_depart: {
                // sectionEntrance is set to 1 for the section screen; its reply arrives in
                // onActivityResult under REQ_CHANGE_SECTION.
                BundleHelper bundle = new BundleHelper().putInt("sectionEntrance", 1);
                ActivityNavigator.startActivityForResult(this, SectionFilterActivity.class, bundle.getBundle(), REQ_CHANGE_SECTION);
                break;
            }
            case R.id.m_lin_holder: {
                showTitlePicker();
                break;
            }
            case R.id.m_lin_age: {
                showBirthdayPicker();
                break;
            }

            case R.id.m_lin_school: {
                // The tracking source is set before leaving for the school screen.
                setFrom(TrackUtils.getTrackName("college"));
                ActivityNavigator.startActivityForResult(this, MySchoolActivity.class, null, REQ_CHANGE_UNIVERSITY);
                break;
            }
            case R.id.m_lin_med_id: {
                ActivityNavigator.startActivityForResult(this, MedNumberEditActivity.class, null, REQ_CHANGE_MED_ID);
                break;
            }
            case R.id.btn_submit: {
                // The submit event is tracked before the request is sent.
                onEvent(TrackUtils.getTrackName("submit"));
                submitInfo();
                break;
            }
        }
    }


    /**
     * Sends the whole params map in one update, then in the flatMap fetches the user detail again
     * by id so that the saved copy reflects the server. The loading dialog opened here is closed
     * by onSubmitSuccess or onSubmitFailed. bindToLifecycle ties the request to this fragment's
     * lifecycle.
     */
    public void submitInfo() {
        //更新用户信息
        showDialogLoading();
        ServiceManager.getDoctorService().updateDoctor(params)
                .compose(RxTransformers.<BaseEntity<DataEntity>>applySchedulers())
                .compose(this.<BaseEntity<DataEntity>>bindToLifecycle())
                .map(new ResponseFunction<DataEntity>())
                .flatMap(new Function<DataEntity, ObservableSource<UserDetailEntity>>() {
                    @Override
                    public ObservableSource<UserDetailEntity> apply(@NonNull DataEntity dataEntity) throws Exception {
                        // The user id is turned into a string by concatenating it with an empty
                        // string.
                        return ServiceManager.getDoctorService().getUserDetail(AccountUtil.getUserId() + "")
                                .compose(RxTransformers.<BaseEntity<UserDetailEntity>>applySchedulers())
                                .map(new ResponseFunction<UserDetailEntity>());
                    }
                }).subscribe(new Consumer<UserDetailEntity>() {
            @Override
            public void accept(@NonNull UserDetailEntity userDetailEntity) throws Exception {
                // The fresh detail is saved on both sides of onSubmitSuccess.
                AccountUtil.saveUser(getActivity(), userDetailEntity);
                onSubmitSuccess();
                AccountUtil.saveUser(getActivity(), userDetailEntity);
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                onSubmitFailed(throwable);
            }
        });
    }

    public void onSubmitSuccess() {
        ToastUtils.showToast(getActivity(), R.string.modify_success);
        hideDialogLoading();
        // RESULT_OK tells the host activity's caller that the profile changed, and then the host
        // is finished.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        EventBusUtils.post(9000);
    }

    public void onSubmitFailed(Throwable e) {
        hideDialogLoading();
        // An ApiException shows its own message; any other error shows the generic failure text.
        if (e instanceof ApiException) {
            ToastUtils.showToast(getActivity(), e.getMessage());
        } else {
            ToastUtils.showToast(getActivity(), R.string.modify_failed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only for RESULT_OK with a non-null Intent; a cancelled screen leaves
        // the form and params as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQ_CHANGE_AVATAR) { // 切换头像
                // The picked image is shown at once from its local path, and the upload runs
                // separately.
                String avatarUrl = data.getStringExtra("BUNDLE_PARAMS");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    GlideUtil.setHeaderCircleImageView(mImgHead, avatarUrl);

                    // The upload goes to the "avatar" bucket, with the path's hashCode as the file
                    // id.
                    QiniuConfig config = new QiniuConfig()
                            .setBucket("avatar")
                            .setExtraFile(new FileEntity(avatarUrl.hashCode(), avatarUrl));
                    QiniuUploader.upload(config)
                            .compose(this.<ArrayList<FileEntity>>bindToLifecycle())
                            .map(new Function<ArrayList<FileEntity>, String>() {
                                @Override
                                public String apply(@NonNull ArrayList<FileEntity> list) throws Exception {
                                    // Only the first uploaded file's URL is used. The avatar key
                                    // is written only after the upload completes, so a submit sent
                                    // before then carries no new avatar.
                                    return list.get(0).getFileUrl();
                                }
                            })
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(@NonNull String url) throws Exception {
                                    params.put("avatar", url);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Upload failures are only logged, and params keeps no avatar
                                    // key.
                                    throwable.printStackTrace();
                                }
                            });
                }
            } else if (requestCode == REQ_CHANGE_SECTION) {
                // If the reply has no sectionId extra, the stored section id is sent instead.
                int id = data.getIntExtra("sectionId", userDetail.getSectionId());
                String newSection = data.getStringExtra("sectionName");
                mTextDepart.setText(newSection);
                params.put("sectionId", String.valueOf(id));

            } else if (requestCode == REQ_CHANGE_UNIVERSITY) {
                // The chosen university only updates the label here; params is left unchanged.
                String university = data.getStringExtra("BUNDLE_DATA");
                mTextSchool.setText(university);

            } else if (requestCode == REQ_CHANGE_MED_ID) {
                // The returned medical number is both shown and queued for submit.
                String medNumber = data.getStringExtra("extra_med_number");
                mEditMedId.setText(medNumber);
                params.put("medNumber", medNumber);
            }
        }
    }

    /**
     * Each bottom-sheet choice writes the sex code into params and updates the label; closing the
     * sheet without choosing changes nothing.
     */
    private void showSexPicker() {
        BottomDialogBuilder.Builder builder = new BottomDialogBuilder.Builder(getActivity().getSupportFragmentManager(), getContext());
        builder.addItem(getString(R.string.sex_mail), new ActionSheetClickListener() {
            @Override
            public void onClick(int position) {
                params.put("sex", String.valueOf(1));    // 1-男，2-女
                mTextSex.setText(getText(R.string.sex_mail));
            }
        }).addItem(getString(R.string.sex_femail), new ActionSheetClickListener() {
            @Override
            public void onClick(int position) {
                params.put("sex", String.valueOf(2));    // 1-男，2-女
                mTextSex.setText(getText(R.string.sex_femail));
            }
        }).build().show();
    }

    /**
     * The wheel lists the arr_doc_title strings in array order. Confirm sends the title's score
     * from AccountUtil.getDocTitleScores as titleId, not the wheel position.
     */
    private void showTitlePicker() {
        final BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        dialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View v) {
                final ArrayList<String> list = new ArrayList<>();
                final String[] titles = getContext().getResources().getStringArray(R.array.arr_doc_title);
                for (String title : titles) {
                    list.add(title);
                }
                final WheelView wheel = (WheelView) v.findViewById(R.id.wv_slect_title);
                wheel.setItems(list);
                String curTitle = mTextHolder.getText().toString();
                Map<String, Integer> scoreMap = AccountUtil.getDocTitleScores(getContext());
                // The wheel starts at the current title's position when the score map knows that
                // title, and at index 2 otherwise.
                int scrollTo = scoreMap.containsKey(curTitle) ? list.indexOf(curTitle) : 2;
                wheel.setSelection(scrollTo);
                final TextView confirm = (TextView) v.findViewById(R.id.tv_confirm);
                TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected index is read from the wheel when confirm is pressed, so it
                        // is the final scroll position.
                        String curTitle = list.get(wheel.getSelected());
                        mTextHolder.setText(curTitle);
                        Map<String, Integer> scoreMap = AccountUtil.getDocTitleScores(getContext());
                        Integer scoreTitle = scoreMap.get(curTitle);
                        params.put("titleId", String.valueOf(scoreTitle));
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
    }

    /**
     * The picker allows dates from 1920-1-1 up to the current time and opens at 1980-1-1;
     * SimpleDateFormat accepts the single-digit month and day.
     */
    private void showBirthdayPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        try {
            Date minDate = sdf.parse("1920-1-1");
            Date initDate = sdf.parse("1980-1-1");
            new SlideDateTimePicker.Builder(getFragmentManager()).
                    setMinDate(minDate).
                    setInitialDate(initDate).
                    setMaxDate(new Date(System.currentTimeMillis())).
                    setIs24HourTime(true).
                    setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // The picked date is stored as yyyy-MM-dd, and its year prefix then
                            // refreshes the shown age.
                            String formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(date);
                            params.put("dateOfBirth", formatDate);
                            setAgeFromBirthDate(formatDate);
                        }

                        @Override
                        public void onDateTimeSet(long date) {

                        }
                    }).build().show();

        } catch (ParseException e) {
            // If a bound fails to parse, the picker is not shown.
            e.printStackTrace();
        }
    }

    /**
     * Counts down once per second on the main thread. A negative start is clamped to 0, which
     * emits 0 at once and re-enables the button.
     */
    public void startVerifyCountdown(int count) {
        if (count < 0) {
            count = 0;
        }
        final int start = count;
        // The interval emits 0, 1, 2 and so on, and each tick is subtracted from start. With start
        // 59 the labels run 59s, 58s and so on down to 0, and take(60) stops the stream after that
        // last value.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(@NonNull Long aLong) throws Exception {
                return start - aLong.intValue();
            }
        }).take(start + 1).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(@NonNull Integer integer) throws Exception {
                        String text;
                        // At zero the button is clickable again and shows the "get code" text;
                        // every other tick shows the remaining seconds with an "s" suffix.
                        if (integer == 0) {
                            mTextVerfifyCode.setClickable(true);
                            text = getString(R.string.get_verify_code);
                        } else {
                            text = integer + "s";
                        }
                        return text;
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        mTextVerfifyCode.setText(s);
                    }
                });
    }
}
