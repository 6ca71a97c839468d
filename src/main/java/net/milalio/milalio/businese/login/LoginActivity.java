/*
 * Runs the login screen for phone login and for WeChat or QQ authorization, and closes itself once
 * a user is signed in. A button click starts a request: an SMS code or captcha request through
 * LoginPresenter, or third-party authorization. The results come back through the LoginCallback
 * and AuthCallback methods. A successful login response saves the session and then asks the
 * matching helper for the user's details. onResultWithCode stores that user, posts event 10005 and
 * finishes with RESULT_OK. Each callback returns early when the activity has been destroyed, and
 * onDestroy detaches all three helpers.
 */
package net.milalio.milalio.businese.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.b.LoginPresenter;
import net.milalio.milalio.businese.login.b.QqAuthorizer;
import net.milalio.milalio.businese.login.b.ThirdPartyAuthorizer;
import net.milalio.milalio.businese.login.b.WechatAuthorizer;
import net.milalio.milalio.businese.login.captcha.CaptchaDialogHelper;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.LoginCommonWidget;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginCallback, ThirdPartyAuthorizer.AuthCallback {

    @BindView(R.id.switch_loginmode_btn)
    TextView switchLoginmodeBtn;

    @BindView(R.id.login_widget)
    LoginCommonWidget loginWidget;

    @BindView(R.id.ll_root)
    LinearLayout rootLayout;

    /**
     * Handles the phone-number path and also fetches user details after a phone login.
     */
    private LoginPresenter phoneLogin;

    /**
     * Each authorizer reports back to this activity through onAuthSuccess or onAuthFailed and
     * later sends the bind-account request.
     */
    private ThirdPartyAuthorizer wechatLogin, qqLogin;


    /**
     * 渠道
     */
    private String channel;

    /**
     * Read from the "med_project" extra and passed along with every login or bind request,
     * together with channel.
     */
    private String project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Records the page view under getPageName() before the layout is set.
        onJump(getPageName());

        // Sets the bottom-in transition; onBackPressed and a successful login use the matching
        // bottom-out pair.
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // password_assist_view starts loginByPhone with the entered account and skips the
                // login-button branch.
                if (view.getId() == R.id.password_assist_view) {
                    phoneLogin.loginByPhone(loginWidget.getAccountValue());
                    return;
                } else if (view.getId() == R.id.btn_login) {
                    KeyboardUtils.hideKeyboardFor(getApplicationContext(), loginWidget.getAccountEditView());
                    showDialogLoading();

                    // Display mode 1 maps to loginType 20, which requests an SMS code with the
                    // visitor section id. Any other mode maps to 10, which requests a captcha
                    // code.
                    int loginType = loginWidget.getDisplayViewMode() == 1 ? 20 : 10;
                    if (20 == loginType) {
                        // The section id is read from shared preferences each time, so the request
                        // always carries the latest stored value.
                        int sectionId = SpUtils.getInt(MilalioApp.getApplication(), "visitor_section_id");
                        phoneLogin.requestSmsCode(loginWidget.getAccountValue(),
                                loginWidget.getPasswordValue(), sectionId, project, channel);
                    } else if (10 == loginType) {
                        phoneLogin.requestCaptchaCode(loginWidget.getAccountValue(),
                                loginWidget.getPasswordValue(), project, channel);

                    }
                }
            }
        };

        // The extras are read before any helper can send a request, since every request includes
        // project and channel.
        project = getIntent().getStringExtra("med_project");

        channel = getIntent().getStringExtra("med_channel");

        // The widget passes its own button clicks to btnClickListener, which must exist before the
        // presenter is created below.
        loginWidget.setExternalOnclickListener(btnClickListener);
        wechatLogin = new WechatAuthorizer(this);
        qqLogin = new QqAuthorizer(this);
        phoneLogin = new LoginPresenter(this);

        // 软键盘弹出监听
        KeyboardVisibilityObserver kvo = new KeyboardVisibilityObserver();
        // When the keyboard opens, the whole layout slides up so the input fields stay in view; it
        // slides back when the keyboard closes.
        kvo.attach(this);
        kvo.setListener(new KeyboardVisibilityObserver.KeyboardListener() {
            @Override
            public void onVisibilityChanged(boolean isKeyboardShow) {
                if (isKeyboardShow) {
                    shiftRootLayout();
                } else {
                    restoreRootLayout();

                }
            }
        });


    }

    private void restoreRootLayout() {
       // Moves the layout from 140dp up back to 0 over 250ms, the reverse of shiftRootLayout.
       ObjectAnimator animDown = ObjectAnimator.ofFloat(rootLayout, "translationY",
               -DensityUtils.dpToPx(140.0),  0); //创建向下移动的动画
        animDown.setDuration(250);
        animDown.start();
    }

    private void shiftRootLayout() {
        // Moves the layout from 0 up to 140dp over 250ms.
        ObjectAnimator animDown = ObjectAnimator.ofFloat(rootLayout, "translationY",
                0, -DensityUtils.dpToPx(140.0));
        animDown.setDuration(250);
        animDown.start(); //执行动画

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 21 marks the login as done and closes the screen; any
        // other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    //关闭登录页面
                    AccountUtil.onLoginSuccess();
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean normalBack = true;
        // When the "reLogin" extra is true, back goes through ActivityNavigator.backFromReLogin
        // instead of the normal back behaviour. When there are no extras, the normal behaviour is
        // used.
        if (getIntent().getExtras() != null) {
            normalBack = !getIntent().getExtras().getBoolean("reLogin", false);
        }
        if (normalBack) {
            super.onBackPressed();
        } else {
            ActivityNavigator.backFromReLogin(this);
        }
        // Runs in both branches, so the exit animation always matches the entry one.
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    @Override
    public void onAuthSuccess(Platform platform, int loginType) {
        showDialogLoading();
        // The platform's stored name, icon and user id are used to bind an account on the server.
        // loginType 1 selects the WeChat authorizer and 2 the QQ one.
        PlatformDb db = platform.getDb();
        int sectionId = SpUtils.getInt(MilalioApp.getApplication(), "visitor_section_id");

        if (1 == loginType) {
            wechatLogin.requestBindAccount(db.getUserName(), db.getUserIcon(), db.getUserId(), sectionId, project, channel);
        } else if (2 == loginType) {
            qqLogin.requestBindAccount(db.getUserName(), db.getUserIcon(), db.getUserId(), sectionId, project, channel);
        }

    }

    @Override
    public void onAuthFailed(Platform platform, int loginType) {
        // Called after authorization, so the activity may already be gone; touching its dialog
        // then would fail.
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        ToastUtils.show(MilalioApp.getApplication(), R.string.network_not_connected_tips);
    }

    @Override
    public void onSuccess(BaseEntity base) {
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        if (!base.isSuccess()) {
            // Code 12006 opens a captcha dialog for the entered account with the "login" scene.
            // Any other failure shows the message for its code.
            if (base.getCode() == 12006) {
                CaptchaDialogHelper.showCaptcha(this, loginWidget.getAccountValue(), "login");
            } else {
                ErrorHandler.showErrorByCode(base.getCode());
            }
        }

    }

    @Override
    public void onRxError(Throwable throwable) {
        showRequestError(throwable);
    }

    /**
     * Only the two phone modes, 20 and 10, are counted for the "submit" tracking event.
     */
    private boolean isSupportedLoginType(int type) {
        return 20 == type || 10 == type;
    }

    @Override
    public void onSuccessWithCode(BaseEntity base, int loginMode) {
        if (hasDestroyed()) {
            return;
        }
        // Works out the tracking check up front, since three branches below use it.
        boolean isSupportedType = isSupportedLoginType(loginMode);
        if (base.isSuccess()) {

            LoginResponseEntity loginResponse = (LoginResponseEntity) base.getData();
            // A success that carries no user is treated as a failure: the loading dialog is hidden
            // and status_code_2 is shown.
            if (loginResponse != null && loginResponse.getUserEntity() != null) {
                //登录成功
                AccountUtil.saveSession(MilalioApp.getApplication(), loginResponse.getSession(), loginResponse.getOrigSess());
                long userId = loginResponse.getUserEntity().getId();
                // The login mode picks which helper fetches the details: 1 uses WeChat, 2 uses QQ,
                // and every other mode uses the phone presenter. The loading dialog stays up until
                // onResultWithCode.
                if (1 == loginMode) {
                    wechatLogin.requestUserDetail(userId, loginMode);
                } else if (2 == loginMode) {
                    qqLogin.requestUserDetail(userId, loginMode);
                } else {
                    phoneLogin.requestUserDetail(userId, loginMode);
                }
            } else {
                hideDialogLoading();
                ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.status_code_2));

                if (isSupportedType) {
                    onEvent(TrackUtils.eventName("submit"));
                }
            }
        } else {
            if (isSupportedType) {
                onEvent(TrackUtils.eventName("submit"));
            }

            hideDialogLoading();
            int code = base.getCode();
            // Code 200061 opens a dialog that offers either switching to code login (display mode
            // 1) or calling customer service. Other codes go to ErrorHandler.
            if (code == 200061) {
                String errorMessage = StatusMessages.getMessage(code);
                MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
                alertDialog.setMessage(errorMessage);
                alertDialog.setPositiveButton(getString(R.string.login_by_code), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginWidget.switchDisplayMode(1);
                    }
                });

                alertDialog.setNegativeButton(getString(R.string.contact_customer_service), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the dialer with a tel: URI.
                        IntentUtils.openUri(view.getContext(), "tel:4000000000");
                    }
                });
                alertDialog.show(getSupportFragmentManager(), "login_error_dialog");

            } else {
                ErrorHandler.showErrorByCode(base.getCode());
            }
        }
    }

    @Override
    public void onError2(VolleyError volleyError, int loginMode) {
        if (isSupportedLoginType(loginMode)) {
            onEvent(TrackUtils.eventName("submit"));
        }
        showRequestError(volleyError);
    }

    @Override
    public void onResultWithCode(BaseEntity baseEntity, int loginMode) {
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        boolean isSupported = isSupportedLoginType(loginMode);

        if (baseEntity.isSuccess()) {
            UserDetailEntity userEntity = (UserDetailEntity) baseEntity.getData();
            // The user is saved before the phone number is stored. An empty number leaves the
            // previously saved "last_account" unchanged.
            AccountUtil.saveUser(MilalioApp.getApplication(),userEntity, true);
            //保存手机号
            if (!TextUtils.isEmpty(userEntity.getUserPhoneNo())) {
                SpUtils.putString(MilalioApp.getApplication(), "last_account", userEntity.getUserPhoneNo());
            }
            if (isSupported) {
                setFrom(TrackUtils.eventName("submit"));
            }
            // Posts event 10005 so other screens can react to the login before this one closes.
            EventBusUtils.post(10005);
            setResult(Activity.RESULT_OK);
            finish();
            // Comes after finish() so the closing animation replaces the default one.
            overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
        } else {
            if (isSupported) {
                onEvent(TrackUtils.eventName("submit"));
            }

            ErrorHandler.showErrorByCode(baseEntity.getCode());
        }
    }

    @Override
    public void onFailWithCode(VolleyError volleyError, int loginMode) {
        if (isSupportedLoginType(loginMode)) {
            onEvent(TrackUtils.eventName("submit"));
        }
        showRequestError(volleyError);
    }

    /**
     * Wraps any Throwable's message in a VolleyError so that all network failures share one error
     * display.
     */
    private void showRequestError(Throwable e) {
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        ErrorHandler.showNetworkError(new VolleyError(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // Detaching the callbacks first keeps late results from reaching a destroyed activity.
        wechatLogin.resetCallback();
        qqLogin.resetCallback();
        phoneLogin.detachView();
        // Asks for a garbage collection before the activity's own teardown.
        System.gc();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TrackUtils.pageName("welcome/login");
    }

    /**
     * The fast-click check drops quick repeated taps before any tracking or navigation happens.
     */
    @OnClick({R.id.btn_item_wechat, R.id.btn_item_qq, R.id.btn_has_invite_code, R.id.switch_loginmode_btn})
    public
    void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_item_wechat:

                onEvent(TrackUtils.eventName("wechat"));

                if (wechatLogin.isClientValid2()) {
                    wechatLogin.authorize(true);
                } else {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.wechat_client_not_valid);
                }
                break;
            case R.id.btn_item_qq:
                onEvent(TrackUtils.eventName("qq"));

                if (qqLogin.isClientValid2()) {
                    qqLogin.authorize(true);
                } else {
                    ToastUtils.show(MilalioApp.getApplication(), R.string.qq_client_not_valid);
                }
                break;
            case R.id.btn_has_invite_code:
                setFrom(TrackUtils.eventName("have-invite-code"));

                // The invite-code path opens IRPhysicianCertification in visitor mode and does not
                // log in here.
                Bundle param = new BundleBuilder().putBoolean("isVisitor", true).getBundle(); // 游客模式
                MilalioReactActivity.launchIRReactActivity(this, "IRPhysicianCertification",
                        param);
                break;
            case R.id.switch_loginmode_btn:
                onEvent(TrackUtils.eventName("phone"));

                // The button's label decides the toggle. If it reads login_with_security_code, the
                // widget switches to mode 1 and the label becomes login_with_password. Otherwise
                // it switches to mode 2 and the label becomes the security-code text.
                String btnTitle = switchLoginmodeBtn.getText().toString();
                int displayMode = 2;
                String newTitle = getString(R.string.login_with_password);
                String codeTitle = getString(R.string.login_with_security_code);
                if (codeTitle.equalsIgnoreCase(btnTitle)) {
                    displayMode = 1;
                } else {
                    newTitle = codeTitle;

                }
                switchLoginmodeBtn.setText(newTitle);
                loginWidget.switchDisplayMode(displayMode);
                break;
        }
    }
}
