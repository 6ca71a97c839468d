/*
 * Runs the phone-number and SMS-code login screen. onCreateView binds the views, pre-fills the
 * last used account from preferences and wires the click, editor-action and text listeners.
 * Tapping the get-code or countdown view goes through requestSmsCode, which validates the number,
 * swaps the link for a countdown and sends a SEND_SMS_CODE request of type "login". login()
 * validates both fields through validateInput, which also stores them in the shared phone and
 * smsCode fields, and then sends one reused SMS_LOGIN request. loadProfile fetches the profile of
 * the current user id through ProfileCallback.
 */
package net.milalio.milalio.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.CustomSwipeToRefresh;

public class SmsCodeLoginFragment extends BaseFragment implements View.OnClickListener {

    private ClearableEditText accountEditText;
    private EditText smsCodeEditText;
    TextView getSmsCodeView;
    private TextView smsCodeCountView;
    private RelativeLayout passwordLayout;
    /**
     * Last code read by validateInput; login() sends this value, so validateInput must run first.
     */
    private String smsCode;
    private ApiRequest smsCodeRequest;
    private ApiRequest loginRequest;

    CustomSwipeToRefresh refreshLayout;
    /**
     * Written by validateInput and requestSmsCode and read by login() when building request
     * parameters.
     */
    String phone;
    Gson gson;

    /**
     * Moves the view from 0 to 10 px along x and back, repeating three times under
     * CycleInterpolator(3f) within 250 ms. A null view is ignored.
     */
    private void startShakeAnimation(View view) {
        if (view != null) {
            TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
            shake.setInterpolator(new CycleInterpolator(3f));
            shake.setDuration(250);
            view.startAnimation(shake);
        }
    }

    /**
     * Returns an empty string when both fields pass, otherwise the message for the first failed
     * check. The phone number is checked before the code. If either view is null, the fields keep
     * their earlier values and those values are validated.
     */
    private String validateInput() {
        String strError = "";
        if (accountEditText != null && smsCodeEditText != null) {
            phone = accountEditText.getText().toString();
            smsCode = smsCodeEditText.getText().toString();
        }

        if (!TrackUtils.isMobileNumber(phone)) {
            strError = getActivity().getResources().getString(
                    R.string.login_phonenum_error);
            startShakeAnimation(accountEditText);
        } else if (TextUtils.isEmpty(smsCode)) {
            strError = getActivity().getResources().getString(
                    R.string.login_no_smscode_error);
            // The whole code row (rl_pwd) shakes, not only the code field.
            startShakeAnimation(passwordLayout);
        }
        return strError;
    }

    /**
     * Stops with a toast, before any UI change, when the number is invalid or the device is
     * offline. Otherwise the countdown UI switch happens before the request is sent, so the
     * countdown runs whatever the request's result is. SmsCodeCallback handles the response.
     */
    private void requestSmsCode() {
        phone = accountEditText.getText().toString();
        if (!TrackUtils.isMobileNumber(phone)) {
            startShakeAnimation(accountEditText);
            ToastUtils.show(getActivity(), getActivity().getResources().getString(
                    R.string.login_phonenum_error));

            return;
        } else if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtils.showRes(MilalioApp.getContext(),
                    R.string.widget_loadingview_connect_timeout);
            return;

        }
        // Hides the get-code link and shows the countdown view disabled, so neither view can
        // trigger another request while the countdown runs.
        getSmsCodeView.setEnabled(false);
        smsCodeEditText.setVisibility(View.VISIBLE);
        smsCodeCountView.setVisibility(View.VISIBLE);
        smsCodeCountView.setEnabled(false);
        getSmsCodeView.setVisibility(View.GONE);
        smsCodeEditText.requestFocus();
        smsCodeEditText.setHint(getText(R.string.input_smscode));
        DateUtils.startCountDown(smsCodeCountView, 59);
        ToastUtils.show(getActivity(), getActivity().getResources().getString(
                R.string.login_smscode_send));

        // Adds the phone number and the fixed type "login" to the common parameter set.
        HashMap<String, String> params = CommonParams.getInstance().createParams();
        params.put("phone", String.valueOf(phone));
        params.put("type", "login");
        smsCodeRequest = new ApiRequest<String>(ApiUrls.SEND_SMS_CODE, params, String.class,
                new SmsCodeCallback(this));
        smsCodeRequest.send();
    }

    final void loadProfile() {
        ApiClient3.getInstance().getUserProfile(AccountUtil.getUserId(), new ProfileCallback(this));
    }

    /**
     * validateInput is evaluated a second time only to get the toast text; both calls read the
     * same fields, so they give the same message. UPDATE_LOGIN_ENABLE is posted with 0 before the
     * request goes out.
     */
    public void login() {
        if (!TextUtils.isEmpty(validateInput())) {
            ToastUtils.show(getActivity(), validateInput());
            return;
        }
        EventBus.getDefault().post(
                new EventMsg<Integer>(EventMsg.UPDATE_LOGIN_ENABLE, 0));
        refreshLayout.setRefreshing(true);
        // The request object is built on the first call only. Later calls put the new phone and
        // verifyCode into the map returned by getParams and then resend the same request.
        if (loginRequest == null) {
            HashMap<String, String> params = CommonParams.getInstance().createParams();
            params.put("phone", String.valueOf(phone));
            params.put("verifyCode", String.valueOf(smsCode));
            loginRequest = new ApiRequest<LoginResponseEntity>(ApiUrls.SMS_LOGIN,
                    params, LoginResponseEntity.class, new LoginCallback(this));
        } else {
            HashMap<String, String> params = loginRequest.getParams();
            params.put("phone", String.valueOf(phone));
            params.put("verifyCode", String.valueOf(smsCode));
        }
        loginRequest.send();

    }


    /**
     * 账号输入框为空时填入给定账号
     */
    public void fillAccount(String account) {
        // Fills only an empty field and only with a non-empty account, then places the caret after
        // the last character.
        if (accountEditText != null) {
            if (TextUtils.isEmpty(accountEditText.getText().toString())) {
                if (!TextUtils.isEmpty(account)) {
                    accountEditText.setText(account);
                    accountEditText.setSelection(account.length());
                }
            }
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Any exception from hiding the keyboard is printed and ignored.
        try {
            KeyboardUtils.hideKeyboardFor(getActivity(), accountEditText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果输入电话号码--获得焦点---否则 ：..不操作
     */
    public void requestSmsFocus() {
        // Acts only when the account holds a valid mobile number and the code field is visible,
        // which is the state requestSmsCode leaves. smsCodeEditText is not null-checked, so this
        // relies on onCreateView having run.
        if (accountEditText != null) {
            if (TrackUtils.isMobileNumber(accountEditText.getText().toString())) {
                if (smsCodeEditText.getVisibility() == View.VISIBLE) {
                    smsCodeEditText.setFocusable(true);
                    smsCodeEditText.setFocusableInTouchMode(true);
                    smsCodeEditText.requestFocus();
                    LogUtils.d2("HY", "requestFocus");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to requestSmsCode. UPDATE_LOGIN_ENABLE with 2 is posted afterwards even
        // when requestSmsCode returned early.
        switch (v.getId()) {
            // 请求获取短信验证码
            case R.id.tv_get_sms_code:
            case R.id.tv_sms_code_count:
                requestSmsCode();
                EventBus.getDefault().post(
                        new EventMsg<Integer>(EventMsg.UPDATE_LOGIN_ENABLE, 2));

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the XML root are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_smscode_login, null);
        accountEditText = (ClearableEditText) view.findViewById(R.id.et_account);
        smsCodeEditText = (EditText) view.findViewById(R.id.et_smscode);
        refreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.refreshlayout);
        getSmsCodeView = (TextView) view.findViewById(R.id.tv_get_sms_code);
        smsCodeCountView = (TextView) view.findViewById(R.id.tv_sms_code_count);
        passwordLayout = (RelativeLayout) view.findViewById(R.id.rl_pwd);
        accountEditText.setFocusable(true);
        getSmsCodeView.setOnClickListener(this);
        smsCodeCountView.setOnClickListener(this);
        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so it is turned back on in the next line.
        getSmsCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getSmsCodeView.getPaint().setAntiAlias(true);// 抗锯齿

        // 获取上次登录过的Account
        String account = SpUtils.getString(getActivity(), "last_account");
        // An empty stored value leaves the field as inflated.
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }
        // The code field's editor action and the account field's editor action and text changes
        // are handled by separate listener classes that receive this fragment.
        smsCodeEditText.setOnEditorActionListener(new DocSingleClickListener(this));

        accountEditText.setOnEditorActionListener(new AccountEditorActionListener(
                this));

        accountEditText.addTextChangedListener(new AccountTextWatcher(this));
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 直接弹出键盘
        KeyboardUtils.showKeyboard(getActivity(), accountEditText);
    }
}
