/*
 * Runs the settings screen, which shows password, phone, WeChat and QQ status, the push switch,
 * the cache size and the app version, and sends each tap to a sub-screen, a login, a third-party
 * authorization or a dialog. updateStatus fills the rows from the stored user and preferences, and
 * fetchPushStatus then updates the push switch from the server. The push switch writes its
 * preference locally and, when online, sends the matching code through the shared pushStatus
 * field. Binding goes from authorizePlatform to a ShareSDK callback, then to bindThirdParty's
 * server request, and finally updates thirdParty and the row. Logout falls back to a visitor
 * session through SessionLoginPresenter, whose result arrives in onSuccess or onError. Most server
 * callbacks check hasDestroyed before touching views.
 */
package net.milalio.milalio.businese.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.PushSettingApi;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.login.b.SessionLoginPresenter;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.MessageHandler;
import net.milalio.milalio.common.push.PushInitializer;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.PushStatusEntity;
import net.milalio.milalio.entity.ThirdParty;
import net.milalio.milalio.entity.UpgradeInfoResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.IntentUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.utils.TaskUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.UpgradeUtil;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.ThemeProgressBar;

/**
 * Acts as its own click listener for every row, for the back button and for the unbind dialog's
 * cancel button. It is also the ShareSDK listener for authorization results and the session
 * callback for the visitor login.
 */
public class SettingsActivity extends BaseActivity2 implements View.OnClickListener, PlatformActionListener, SessionLoginPresenter.SessionCallback {

    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Built with this activity; clearCache posts message 4117 to it once the background clearing
     * has finished.
     */
    private final MessageHandler handler = new MessageHandler(this);

    private RelativeLayout layoutLoginPassword;
    private RelativeLayout layoutBindMobile;
    private RelativeLayout layoutBindWechat;
    private RelativeLayout layoutBindQQ;
    private TextView passwordStatusView;
    private TextView mobileStatusView;
    private TextView wechatStatusView;
    private TextView qqStatusView;
    /**
     * Assigned only in updateStatus, and only when the user is not a new visitor. The WeChat and
     * QQ branches that read it run only for accounts that are neither registered nor new visitors.
     */
    private ThirdParty thirdParty;
    private ThemeProgressBar switchProgressBar;
    private TextView currentVersionView;
    private TextView newVersionView;
    private RelativeLayout layoutCacheClear;
    private TextView cacheSizeView;
    private TextView privacyStatementView;
    private TextView aboutMilalioView;
    private TextView logoutView;
    /**
     * Stays null until getLoginPresenter first creates it, which is why onDestroy checks it.
     */
    private SessionLoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the tracking page name built from me/settings before the layout is inflated.
        onJump(getPageName());
        setContentView(R.layout.activity_settings);

        // 登录和密码管理
        layoutLoginPassword = (RelativeLayout) findViewById(R.id.relative_login_password);
        passwordStatusView = (TextView) findViewById(R.id.tv_password_set_status);
        // 绑定手机
        layoutBindMobile = (RelativeLayout) findViewById(R.id.relative_bind_mobile);
        mobileStatusView = (TextView) findViewById(R.id.tv_mobile_bind_status);
        // 微信
        layoutBindWechat = (RelativeLayout) findViewById(R.id.relative_bind_wechat);
        wechatStatusView = (TextView) findViewById(R.id.tv_wechat_bind_status);
        // QQ
        layoutBindQQ = (RelativeLayout) findViewById(R.id.relative_bind_qq);
        qqStatusView = (TextView) findViewById(R.id.tv_qq_bind_status);
        switchProgressBar = (ThemeProgressBar) findViewById(R.id.tprogress_bar_switch);
        // 当前版本
        RelativeLayout layoutCurrentVersion = (RelativeLayout) findViewById(R.id.relative_current_version);
        currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        newVersionView = (TextView) findViewById(R.id.tv_has_new_version);
        // 清除缓存
        layoutCacheClear = (RelativeLayout) findViewById(R.id.relative_cache_clear);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        // 隐私声明
        privacyStatementView = (TextView) findViewById(R.id.tv_privacy_statement);
        // 关于我们
        aboutMilalioView = (TextView) findViewById(R.id.tv_about_milalio);
        // 退出登录
        logoutView = (TextView) findViewById(R.id.tv_logout);
        // The field is declared further down the class, but it must be found here, before the
        // listener below and updateStatus use it.
        pushSwitch = (SwitchCompat) findViewById(R.id.switch_view_message_push1);

        layoutLoginPassword.setOnClickListener(this);
        layoutBindMobile.setOnClickListener(this);
        layoutBindWechat.setOnClickListener(this);
        layoutBindQQ.setOnClickListener(this);
        layoutCurrentVersion.setOnClickListener(this);
        layoutCacheClear.setOnClickListener(this);
        privacyStatementView.setOnClickListener(this);
        aboutMilalioView.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        findViewById(R.id.tv_haoping).setOnClickListener(this);

        // Runs on user taps and also on any programmatic setChecked that changes the state, such
        // as those in updateStatus and fetchPushStatus.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onEvent(TrackUtils.buildEventId("switch-push"));
                //开启禁用可推送功能
                PushInitializer.setPushEnabled(MilalioApp.getApplication().getApplicationContext(), isChecked);
                //保存设置
                CommonPrefs.saveBoolean(MilalioApp.getApplication(), "push_status", isChecked);
                //网络正常才变更服务器端状态，否则仅变更本地
                if (NetworkUtils.isConnected(MilalioApp.getApplication())) {
                    // The server code is the inverse of the switch: checked gives 0 and unchecked
                    // gives 1, the same encoding as the isOff value read in fetchPushStatus.
                    pushStatus = isChecked ? 0 : 1;
                    togglePush();
                }
            }
        });
        // Called after the listener is attached, so the setChecked inside updateStatus can trigger
        // it when the stored state differs from the layout's initial state.
        updateStatus();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.settings);
        // Back taps arrive in onClick, where the left_button_layout case finishes the activity.
        navigationBar.setLeftButtonOnClickListener(this);
    }

    /**
     * Fills every row from local data and starts the server push-status fetch when online. For a
     * signed-in user it reads the set and bound flags from the stored user; for a new visitor it
     * hides logout and leaves the bind rows as laid out.
     */
    private void updateStatus() {

        String version = AppInfoUtil.getVersionName(this);
        passwordStatusView.setText(R.string.settings_not_set);
        mobileStatusView.setText(R.string.settings_not_set);
        switchProgressBar.setVisibility(View.GONE);

        // 初始化状态值
        boolean pushStatus = CommonPrefs.getBooleanOrDefault(this, "push_status", true);
        pushSwitch.setChecked(pushStatus);
        this.pushStatus = pushStatus ? 0 : 1;
        if (NetworkUtils.isConnected(this)) {
            // The server value replaces the local one only if the request succeeds; on an error
            // the switch keeps the preference-based state.
            fetchPushStatus();
        }

        updateCacheSize();
        if (!AccountUtil.isNewVisitor()) {
            logoutView.setVisibility(View.VISIBLE);

            UserDetailEntity user = AccountUtil.getCurrentUser2();
            thirdParty = user.getThirdParty();
            if (user.isSetPassword()) {//是否设置密码
                passwordStatusView.setText(getString(R.string.settings_has_setted));
            } else {
                passwordStatusView.setText(getString(R.string.settings_not_set));
            }
            if (user.isSetCellphone()) {//是否设置了手机
                mobileStatusView.setText(getString(R.string.settings_has_setted));
            } else {
                mobileStatusView.setText(getString(R.string.settings_not_set));
            }

            if (thirdParty.getWechat()) {//是否绑定微信
                wechatStatusView.setText(getString(R.string.settings_has_bound));
            } else {
                wechatStatusView.setText(getString(R.string.settings_not_bind));
            }
            if (thirdParty.getQQ()) {//是否绑定qq
                qqStatusView.setText(getString(R.string.settings_has_bound));
            } else {
                qqStatusView.setText(getString(R.string.settings_not_bind));
            }
        } else {
            logoutView.setVisibility(View.GONE);
        }
        // The new-version marker depends only on whether UpgradeUtil already holds an upgrade
        // status; no check is started here.
        newVersionView.setVisibility(UpgradeUtil.getInstance().isUpgradeStatusSet()
                ? View.VISIBLE : View.GONE);
        // An empty or null version name leaves the layout's text in place.
        if (!TextUtils.isEmpty(version)) {
            currentVersionView.setText(version);
        }
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // Three outcomes. A new visitor goes to login with request 4112. A
            // third-party-registered account gets a toast while certification is being processed,
            // or the login screen otherwise. Any other account opens password settings with
            // request 4113, which onActivityResult handles.
            case R.id.relative_login_password:
                if (!AccountUtil.isNewVisitor()) {
                    if (AccountUtil.isThirdPartyRegistered()) {
                        //认证中，跳出toast提示
                        if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                            // The toast path logs the event with onEvent, while every navigation
                            // path records the source with setFrom instead.
                            onEvent(TrackUtils.buildEventId("set-password"));
                            ToastUtils.show(mContext, getString(R.string.certify_dealing_toast));
                        } else {
                            setFrom(TrackUtils.buildEventId("set-password"));
                            goToLogin();
                        }
                    } else {
                        setFrom(TrackUtils.buildEventId("set-password"));
                        startActivityForResult(new Intent(this, PasswordSettingsActivity.class), 4113);
                    }
                } else {
                    setFrom(TrackUtils.buildEventId("set-password"));
                    // 先引导登录
                    startActivityForResult(new Intent(this, LoginActivity.class), 4112);
                }
                break;
            // Same three-way choice as the password row, but a regular account opens
            // BindMobileActivity with request 4114.
            case R.id.relative_bind_mobile:
                // 修改绑定手机号
                if (!AccountUtil.isNewVisitor()) {
                    if (AccountUtil.isThirdPartyRegistered()) {
                        //认证中，跳出toast提示
                        if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                            onEvent(TrackUtils.buildEventId("bind-phone-number"));
                            ToastUtils.show(mContext, getString(R.string.certify_dealing_toast));
                        } else {
                            setFrom(TrackUtils.buildEventId("bind-phone-number"));
                            goToLogin();
                        }
                    } else {
                        setFrom(TrackUtils.buildEventId("bind-phone-number"));
                        startActivityForResult(new Intent(this, BindMobileActivity.class), 4114);
                    }
                } else {
                    setFrom(TrackUtils.buildEventId("bind-phone-number"));
                    // 先引导登录
                    startActivityForResult(new Intent(this, LoginActivity.class), 4112);
                }
                break;
            case R.id.relative_bind_wechat:
                //认证中，跳出toast提示
                if (AccountUtil.isRegistered() || AccountUtil.isNewVisitor()) {
                    if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                        onEvent(TrackUtils.buildEventId("bind-wechat"));
                        ToastUtils.show(mContext, getString(R.string.settings_bind_when_authenticating, getString(R.string.WeChat)));

                    } else {
                        setFrom(TrackUtils.buildEventId("bind-wechat"));
                        goToLogin();
                    }
                } else {
                    onEvent(TrackUtils.buildEventId("bind-wechat"));
                    // 微信
                    Platform platform = getPlatform(mContext, Wechat.NAME);
                    // A null platform does nothing; getPlatform has already retried once after
                    // reinitialising the SDK.
                    if (platform != null) {
                        // The cached thirdParty flag chooses between the unbind confirmation and a
                        // fresh authorization. The authorization result comes back in onComplete,
                        // onError or onCancel.
                        if (thirdParty.getWechat()) {
                            showUnbindDialog(platform, getString(R.string.WeChat));
                        } else {
                            authorizePlatform(platform);
                        }
                    }
                }
                break;
            case R.id.relative_bind_qq:
                //认证中，跳出toast提示
                if (AccountUtil.isRegistered() || AccountUtil.isNewVisitor()) {
                    if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                        onEvent(TrackUtils.buildEventId("bind-qq"));
                        ToastUtils.show(mContext, getString(R.string.settings_bind_when_authenticating, getString(R.string.QQ)));
                    } else {
                        setFrom(TrackUtils.buildEventId("bind-qq"));
                        goToLogin();
                    }
                } else {
                    onEvent(TrackUtils.buildEventId("bind-qq"));
                    Platform platform = getPlatform(mContext, QQ.NAME);
                    if (platform != null) {
                        if (thirdParty.getQQ()) {
                            showUnbindDialog(platform, getString(R.string.QQ));
                        } else {
                            authorizePlatform(platform);
                        }
                    }
                }
                break;
            case R.id.tv_haoping:
                IntentUtils.openMarket(this);
                break;
            case R.id.relative_current_version:
                onEvent(TrackUtils.buildEventId("check-version"));
                // Offline, nothing is requested and only a toast appears. Online, the loading
                // dialog stays up until upgradeListener receives the result.
                if (NetworkUtils.isConnected(SettingsActivity.this)) {
                    UpgradeUtil.getInstance().checkUpgrade(upgradeListener);
                    showDialogLoading();
                } else {
                    ToastUtils.show(MilalioApp.getApplication(),
                            R.string.settings_network_connected_failed_tips);
                }
                break;
            case R.id.relative_cache_clear:
                onEvent(TrackUtils.buildEventId("clear-cache"));
                showClearCacheDialog();
                break;
            case R.id.tv_privacy_statement:
                setFrom(TrackUtils.buildEventId("privacy"));
                ActivityNavigator.openWeb(this, 1, getString(R.string.settings_privacy_statement), ApiConfig.privacyUrl);
                break;
            case R.id.tv_about_milalio:
                setFrom(TrackUtils.buildEventId("about"));
                ActivityNavigator.openWeb(this, 1, getString(R.string.settings_about_milalio), ApiConfig.aboutUrl);
                break;
            case R.id.tv_logout:
                onEvent(TrackUtils.buildEventId("logout"));
                showLogoutDialog();
                break;
            case R.id.left_button_layout:
                finish();
                break;
        }
    }

    /**
     * Opens login without a request code, so nothing returns through onActivityResult, unlike the
     * 4112 route used for new visitors.
     */
    private void goToLogin() {
        ActivityNavigator.openLogin(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For 4113 and 4114, both the row and the stored user
        // change, so the next updateStatus shows the same state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4113:
                    // 设置或修改密码成功
                    passwordStatusView.setText(getString(R.string.settings_has_setted));
                    passwordStatusView.setTextColor(getResources().getColor(R.color.font_color_777777));
                    // With no current user, only the view is updated.
                    UserDetailEntity user = AccountUtil.getCurrentUser2();
                    if (user != null) {
                        user.setSetPassword(true);
                        AccountUtil.saveUser(this, user);
                    }
                    break;
                case 4114:
                    // 手机号绑定
                    mobileStatusView.setText(getString(R.string.settings_has_setted));
                    mobileStatusView.setTextColor(getResources().getColor(R.color.font_color_777777));
                    UserDetailEntity user2 = AccountUtil.getCurrentUser2();
                    if (user2 != null) {
                        user2.setSetCellphone(true);
                        // The phone number is copied from the user_mobile extra only when result
                        // data came back; the set-cellphone flag is saved either way.
                        if (null != data) {
                            user2.setUserPhoneNo(data.getStringExtra("user_mobile"));
                        }
                        AccountUtil.saveUser(this, user2);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used for the first display; refreshCacheSize(true) also shows the success toast, which suits
     * the path after a clear.
     */
    public void updateCacheSize() {
        refreshCacheSize(false);
    }

    /**
     * Shows the size string from CacheUtils, or 0M when that string is empty or null, for example
     * right after everything was cleared.
     */
    public void refreshCacheSize(boolean isToastVisible) {
        String cacheSize = CacheUtils.getTotalCacheSize();
        if (!TextUtils.isEmpty(cacheSize)) {
            cacheSizeView.setText(cacheSize);
        } else {
            cacheSizeView.setText("0M");
        }
        if (isToastVisible) {
            ToastUtils.show(MilalioApp.getApplication(), R.string.settings_cache_clear_success);
        }
    }


    /**
     * The clearing runs as a TaskUtil background task; when it ends it posts 4117 to the handler
     * instead of updating cacheSizeView directly.
     */
    private void clearCache() {
        TaskUtil.execute(new TaskUtil.BackgroundTask() {
            @Override
            public void run() {
                CacheUtils.clearAllCache();
                handler.sendEmptyMessage(4117);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no visitor login was ever started, because the presenter is created only on
        // demand.
        if (loginPresenter != null) {
            loginPresenter.resetCallback();
        }
    }

    /**
     * Drops any stored authorization first so the user is asked again, then registers this
     * activity as listener and requests the platform user with showUser. The three callbacks below
     * act only on action code 8.
     */
    private void authorizePlatform(Platform platform) {
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 授权完成的回调
        if (i == 8) {
            bindThirdParty(platform.getDb().getUserId(), platform, hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // 授权失败的回调
        if (i == 8) {
            ToastUtils.show(SettingsActivity.this, getString(R.string.thrid_authorize_error));
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled code 8 action shows a cancel toast and leaves the binding state unchanged.
        if (i == 8) {
            ToastUtils.show(SettingsActivity.this, getString(R.string.thrid_authorize_cancel));
        }
    }

    /**
     * Server encoding of the push switch: 0 for on, 1 for off. The switch listener, updateStatus,
     * fetchPushStatus and togglePush's success callback write it, and togglePush reads it as the
     * value to send.
     */
    private int pushStatus;
    private SwitchCompat pushSwitch;


    /**
     * Reads isOff from the server. A value of 1 unchecks the switch and turns off PushManager; any
     * other value checks it and turns PushManager on. Errors and unsuccessful responses change
     * nothing.
     */
    private void fetchPushStatus() {
        PushSettingApi.getInstance().getPushStatus(new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (entity.isSuccess()) {
                    PushStatusEntity data = (PushStatusEntity) entity.getData();
                    pushStatus = data.getIsOff();
                    if (pushStatus == 1) {
                        // setChecked runs the switch listener when the state changes, which saves
                        // the preference and, when online, sends the code back through togglePush.
                        pushSwitch.setChecked(false);
                        PushManager.getInstance().turnOffPush(MilalioApp.getApplication());
                    } else {
                        pushSwitch.setChecked(true);
                        PushManager.getInstance().turnOnPush(MilalioApp.getApplication());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Sends the current pushStatus. On success the preference becomes false if 1 was sent and true
     * if 0 was sent, and the field takes the other code. A failed request leaves the preference
     * the listener has already written.
     */
    private void togglePush() {
        PushSettingApi.getInstance().setPushSwitch(pushStatus, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    if (pushStatus == 1) {
                        pushStatus = 0;
                        CommonPrefs.saveBoolean(MilalioApp.getApplication(), "push_status", false);
                    } else {
                        pushStatus = 1;
                        CommonPrefs.saveBoolean(MilalioApp.getApplication(), "push_status", true);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Clearing starts only on confirm; the cancel button has no listener and just dismisses.
     */
    private void showClearCacheDialog() {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.settings_clear_cache_tips));
        fragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.show(getSupportFragmentManager(), "dialog_clear_cache");
    }

    /**
     * On confirm the IM heartbeat stops first. If a visitor session is stored, the app restarts
     * through ActivityNavigator.restart; otherwise a default visitor login runs and ends in
     * onSuccess or onError.
     */
    private void showLogoutDialog() {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.app_exit_tips));
        fragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeartBeatHelper.stop();
                if (AccountUtil.hasVisitorSession(MilalioApp.getApplication())) {
                    ActivityNavigator.restart(SettingsActivity.this, 0);
                } else {
                    loginAsVisitor();
                }
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.show(getSupportFragmentManager(), "dialog_exit_app");
    }

    /**
     * Makes one retry after ShareSdkHelper.init; an exception on that retry is not caught and
     * reaches the caller in onClick.
     */
    private Platform getPlatform(Context context, String name) {
        Platform platform = null;
        try {
            platform = ShareSDK.getPlatform(name);
        } catch (Exception e) {
            // 获取失败时重新初始化后再获取
            ShareSdkHelper.init();
            platform = ShareSDK.getPlatform(name);
        }
        return platform;
    }

    /**
     * Confirm calls unbindThirdParty. Cancel uses this activity as its listener, so the tap passes
     * through onClick and its fast-click guard and acts only if the button's id matches a listed
     * case.
     */
    private void showUnbindDialog(final Platform platform, String platformName) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.settings_unbind_hint, platformName));
        fragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindThirdParty(platform);
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), this);
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 绑定微信、qq时的登录认证
     */
    private void bindThirdParty(String openId, final Platform platform, HashMap<String, Object> userInfo) {
        showDialogLoading();
        // Type code sent to the server: 1 for WeChat, 2 for QQ, and 0 for any other platform name.
        int type = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            type = 1;
        } else if (platform.getName().equals(QQ.NAME)) {
            type = 2;
        }

        UserApi.getInstance().loginByPlatform(openId, type, userInfo, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                // Returns early once the activity is destroyed, so neither views nor the loading
                // dialog are touched.
                if (hasDestroyed()) {
                    return;
                }
                if (entity.isSuccess()) {
                    ToastUtils.show(mContext, getString(R.string.mobile_bind_success));
                    // The AccountUtil flag, the cached thirdParty and the row text are all
                    // updated, so the next tap on this row opens the unbind dialog instead of
                    // authorizing again.
                    if (platform.getName().equals(Wechat.NAME)) {
                        updateWechatBound(true);
                        hideDialogLoading();
                        thirdParty.setWechat(true);
                        wechatStatusView.setText(getString(R.string.settings_has_bound));
                        ToastUtils.show(mContext, getString(R.string.settings_bind_success_toast, getString(R.string.WeChat)));
                    } else {
                        updateQqBound(true);
                        hideDialogLoading();
                        thirdParty.setQQ(true);
                        qqStatusView.setText(getString(R.string.settings_has_bound));
                        ToastUtils.show(mContext, getString(R.string.settings_bind_success_toast, getString(R.string.QQ)));
                    }
                } else {
                    // A failure code shows the mapped error and hides the loading dialog; the
                    // bound state stays as it was.
                    ErrorHandler.showErrorByCode(entity.getCode());
                    if (!hasDestroyed()) {
                        hideDialogLoading();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (hasDestroyed()) {
                    return;
                }
                ErrorHandler.showNetworkError(error);
                hideDialogLoading();
            }
        });
    }

    /**
     * The local authorization is removed before the server call, so it is gone even if the request
     * then fails.
     */
    private void unbindThirdParty(final Platform platform) {
        showDialogLoading();

        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        int type = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            type = 1;
        } else if (platform.getName().equals(QQ.NAME)) {
            type = 2;
        }
        // Uses the same type codes as bindThirdParty. On success the platform is marked unbound in
        // AccountUtil, in thirdParty and in the row; on failure the bound state is left as it was.
        UserApi.getInstance().getPlatformInfo(type, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (hasDestroyed()) {
                    return;
                }
                if (entity.isSuccess()) {
                    if (platform.getName().equals(Wechat.NAME)) {
                        updateWechatBound(false);
                        hideDialogLoading();
                        thirdParty.setWechat(false);
                        wechatStatusView.setText(getString(R.string.settings_not_bind));
                        ToastUtils.show(mContext, getString(R.string.settings_unbind_toast));
                    } else {
                        updateQqBound(false);
                        hideDialogLoading();
                        thirdParty.setQQ(false);
                        qqStatusView.setText(getString(R.string.settings_not_bind));
                        ToastUtils.show(mContext, getString(R.string.settings_unbind_toast));
                    }
                } else {
                    ErrorHandler.showErrorByCode(entity.getCode());
                    if (!hasDestroyed()) {
                        hideDialogLoading();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                if (!hasDestroyed()) {
                    hideDialogLoading();
                }
            }
        });

    }

    private void updateWechatBound(boolean isBound) {
        AccountUtil.setWechatBound(isBound);
    }

    private void updateQqBound(boolean isBound) {
        AccountUtil.setQqBound(isBound);
    }

    /**
     * Clears the in-memory session and user, blanks and then removes the sesion and userInfo keys,
     * and drops the Volley cache, cookies and the cache directory.
     */
    private void clearUserData() {
        MilalioApp.getApplication().setSesstion(null, null);
        MilalioApp.getApplication().setCurrentUser(null);
        SpUtils.putString(MilalioApp.getApplication(), "sesion", "");
        SpUtils.putString(MilalioApp.getApplication(), "userInfo", "");
        SpUtils.remove(MilalioApp.getApplication(), "sesion");
        SpUtils.remove(MilalioApp.getApplication(), "userInfo");
        CacheUtils.clearVolleyCache();
        CacheUtils.clearCookies();
        CacheUtils.clearDirectory(StorageUtils.getCacheDirectory().getPath());
    }


    /**
     * Session callback for the default visitor login. A failed response shows the retry dialog;
     * every path is skipped once the activity is destroyed.
     */
    @Override
    public void onSuccess(BaseEntity loginRsp) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            if (loginRsp.isSuccess()) {
                // Clearing comes before the saves below; in the reverse order the clear would run
                // right after the new session and user were stored.
                clearUserData();
                LoginResponseEntity infoRsp = (LoginResponseEntity) loginRsp.getData();
                AccountUtil.saveSession(MilalioApp.getApplication(), infoRsp.getSession(), infoRsp.getOrigSess()); // 保存session
                AccountUtil.saveUser(MilalioApp.getApplication(), infoRsp.getUserEntity());
                // The same session and user are saved twice, once as the current account and once
                // as the visitor account, so a later logout can find a visitor session and
                // restart.
                AccountUtil.saveVisitorSession(MilalioApp.getApplication(), infoRsp.getOrigSess());
                AccountUtil.saveVisitorUser(MilalioApp.getApplication(), infoRsp.getUserEntity());
                // The activity stack is emptied before main opens, so back cannot return to
                // screens of the previous account.
                ActivityStack.clear();
                ActivityNavigator.openMain(mContext);
                AccountUtil.onLoginSuccess();
            } else {
                showLoginErrorDialog();
            }
        }
    }

    /**
     * A network failure of the visitor login leads to the same retry dialog as an unsuccessful
     * response.
     */
    @Override
    public void onError(VolleyError error) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            showLoginErrorDialog();
        }
    }

    /**
     * Retry shows loading and calls loginDefault again, which ends once more in onSuccess or
     * onError; cancel finishes the settings screen.
     */
    private void showLoginErrorDialog() {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.visitor_login_error));
        fragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                getLoginPresenter().loginDefault();
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment.show(getSupportFragmentManager(), "tag_dialog_network_error");
    }

    // 角色退化为游客
    private void loginAsVisitor() {
        showDialogLoading();
        getLoginPresenter().loginDefault();
    }

    /**
     * Creates a single presenter with this activity as its SessionCallback on first use; later
     * calls reuse it.
     */
    private SessionLoginPresenter getLoginPresenter() {
        if (null == loginPresenter) {
            loginPresenter = new SessionLoginPresenter(this);
        }
        return loginPresenter;
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("me/settings");
    }

    /**
     * Hides the loading dialog that onClick started. When info is present, status 1 shows the
     * upgrade dialog and status 2 shows a latest-version toast; any other status or null info
     * shows nothing further.
     */
    private UpgradeUtil.UpgradeCallback upgradeListener = new UpgradeUtil.UpgradeCallback() {
        @Override
        public void onUpgradeStatus(int status, UpgradeInfoResponseEntity info) {
            if (!hasDestroyed()) {
                hideDialogLoading();
                if (info != null) {
                    if (status == 1) {
                        UpgradeUtil.getInstance().showUpgradeDialog(getApplicationContext(), getSupportFragmentManager(), info);
                    } else if (status == 2) {
                        ToastUtils.show(getApplicationContext(), R.string.version_is_latest);
                    }
                }
            }
        }
    };

}
