/*
 * Handles the account-and-password login form inside a fragment. onCreateView prefills the account
 * from the "last_account" preference and wires the editor-action and text listeners. login runs
 * validateInput, which trims both fields and shakes and focuses the first bad one. If the input is
 * valid, it shows the refresh spinner, posts an event disabling login, and executes a single
 * reused login request. fetchUserInfo and showLoginErrorDialog issue the follow-up user-detail
 * request and the error dialog, and onDestroy unregisters from the EventBus.
 */
package net.milalio.milalio.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class PwdLoginFragment extends BaseFragment {
    ClearableEditText accountInput;
    private ClearableEditText passwordInput;
    String account;
    private String password;
    CustomSwipeToRefresh refreshLayout;
    private ApiRequest userInfoRequest;
    private ApiRequest loginRequest;
    /**
     * Starts at 0.
     */
    int retryCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pwd_login, null);
        accountInput = (ClearableEditText) view.findViewById(R.id.et_account);
        passwordInput = (ClearableEditText) view.findViewById(R.id.et_pwd);
        refreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.refreshlayout);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new ReplyUserSpan(this));
        accountInput.setOnEditorActionListener(new CommentHeaderClickListener(this));

        // Prefills the account saved under "last_account" so a returning user only types the
        // password.
        String acc = SpUtils.getString(getActivity(), "last_account");
        if (!TextUtils.isEmpty(acc)){
            accountInput.setText(acc);
        }
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        return view;
    }


    /**
     * 是该view抖动
     */
    private void shakeView(View view) {
        if (view != null) {
            // Moves the view up to 10 px along x. CycleInterpolator(3) makes it swing back and
            // forth three times in 250 ms, about 83 ms per swing.
            TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
            shake.setInterpolator(new CycleInterpolator(3));
            shake.setDuration(250);
            view.startAnimation(shake);
        }
    }

    /**
     * 检测密码输入是否合法
     *
     * @return 不为空时表示错误信息
     */
    private String validateInput() {
        String errorMsg = "";
        // If either view is missing, account and password keep their previous values instead of
        // being re-read.
        if (accountInput != null && passwordInput != null) {
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
        }

        // 账号出错，设置焦点
        if (TextUtils.isEmpty(account)) {
            shakeView(accountInput);
            accountInput.requestFocus();
            errorMsg = getActivity().getResources().getString(R.string.login_username_error);
        }
        // 密码出错，设置焦点
        else if (TextUtils.isEmpty(password) || password.length() < 6
                || password.length() > 16) {
            shakeView(passwordInput);
            passwordInput.requestFocus();
            errorMsg = getActivity().getResources().getString(R.string.login_pwd_error);
        }
        return errorMsg;
    }

    /**
     * 载入用户信息
     */
    final void fetchUserInfo() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("userId", AccountUtil.getUserId() + "");
        userInfoRequest = new ApiRequest<UserDetailEntity>(ApiUrls.userDetail, params,
                UserDetailEntity.class, new UserInfoCallback(this));
        userInfoRequest.execute();

    }

    final void showLoginErrorDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.loing_pwd_error_ml_3));
        dialog.setNegativeButton(getString(R.string.contact_customer_service), new DiseaseHeaderClickListener(this));
        dialog.setPositiveButton(getString(R.string.loing_by_smscode), new TitleBarClickListener(this));
        // Shown on the topmost activity from ActivityStack rather than this fragment's host, which
        // requires that activity to be a FragmentActivity.
        dialog.show(((FragmentActivity)ActivityStack.getTopActivity()).getSupportFragmentManager(), PwdLoginFragment.class.getName());
    }


    public void login() {
        String error = validateInput();
        if (!TextUtils.isEmpty(error)) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getContext(), error, 0).show();
        } else {
            refreshLayout.setRefreshing(true);
            // Posts UPDATE_LOGIN_ENABLE with 0 before the request starts, alongside the refresh
            // spinner.
            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_LOGIN_ENABLE, Integer.valueOf(0)));
            // The first login builds the request. Later attempts reuse it, writing the newly
            // validated account and password into the map returned by getParams before executing
            // again.
            if (loginRequest == null) {
                HashMap<String, String> params = CommonParams.getInstance().getParams();
                params.put("username", String.valueOf(account));
                params.put("password", String.valueOf(password));
                loginRequest = new ApiRequest<LoginResponseEntity>(ApiUrls.login, params,
                        LoginResponseEntity.class, new LoginCallback(this));
            } else {
                Map params = loginRequest.getParams();
                params.put("username", String.valueOf(account));
                params.put("password", String.valueOf(password));
            }

            loginRequest.execute();
        }
    }

    public void fillAccount(String account) {
        // Fills only an empty account field with a non-empty value and places the caret at the
        // end, so text the user already typed is never overwritten.
        if (accountInput != null && TextUtils.isEmpty(accountInput.getText().toString()) && !TextUtils.isEmpty(account)){
            accountInput.setText(account);
            accountInput.setSelection(account.length());
        }
    }

    public void hideKeyboard() {
        // Failures while hiding the keyboard are printed and ignored.
        try {
            KeyboardUtils.hideKeyboardFor(getActivity(), accountInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void focusPasswordIfAccountValid() {
        // Moves focus to the password field only when the account text passes
        // TrackUtils.isMobileNumber, first making the field focusable in both key and touch modes.
        if (accountInput != null && TrackUtils.isMobileNumber(accountInput.getText().toString())){
            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
            LogUtils.d2("HY","requestFocus");
        }
    }
}
