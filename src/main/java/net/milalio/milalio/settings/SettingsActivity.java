/*
 * Builds the settings screen. It shows whether a password and a phone number are set, a push
 * switch, the version with an update check, the cache size with clearing, links to web pages, and
 * logout. onCreate looks up the views, calls refreshViews to fill them from preferences and the
 * logged-in user, and then makes this activity the click listener for each row. The login,
 * password and phone flows are started for a result, and onActivityResult hides the matching "not
 * set" label and saves the changed user detail through UserManager. The update listeners are
 * registered with UmengManager in refreshViews and released in onDestroy, and updatePushStatus
 * sends the pushState field to the server.
 */
package net.milalio.milalio.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateListener;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient2;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.guide.GuideActivity;
import net.milalio.milalio.preference.PreferenceUtil;
import net.milalio.milalio.thirdsdk.umeng.UmengManager;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.AnalyticsUtils;
import net.milalio.milalio.util.CacheUtils;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.ScreenUtil;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.SwitchView;
import net.milalio.milalio.widget.ThemeProgressBar;

/**
 * 设置页面
 * 1.支持登录密码设置/修改功能
 * 2.支持手机绑定/修改功能
 * 3.支持消息推送功能
 * 4.支持版本检查更新功能
 * 5.支持清空缓存功能
 * 6.支持查看个人隐私说明功能
 * 7.支持退出当前账号功能
 */
public class SettingsActivity extends BaseActivity3 implements View.OnClickListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult in onClick. onActivityResult uses them to
     * tell the returning login, password and phone-binding screens apart.
     */
    private static final int REQUEST_CODE_LOGIN = 4112;
    private static final int REQUEST_CODE_SET_PASSWORD = 4113;
    private static final int REQUEST_CODE_BIND_MOBILE = 4114;
    private final ActivityHelper presenter = new ActivityHelper(this);
    //对应控件
    private NavigationBar navigationBar;
    private TextView passwordStatusView;
    private TextView mobileStatusView;
    SwitchView messagePushSwitch;
    private ThemeProgressBar switchProgressBar;
    private TextView currentVersionView;
    TextView newVersionView;
    private TextView cacheSizeView;
    private TextView logoutView;

    //推送状态: 0-接收,1-不接收
    int pushState;
    //版本更新监听
    private UmengUpdateListener updateListener = new UmengUpdateListenerImpl(this);
    /**
     * Built once with this activity and handed to UmengManager on every registerUmengListeners
     * call, so the same instance is registered again after a login refresh.
     */
    private UmengDialogButtonListener dialogButtonListener = new UmengDialogButtonListenerImpl(this);
    //监听推送状态开关改变
    private SwitchView.OnStateChangedListener switchStateListener = new UpVoteStateListener(this);

    /**
     * Rebuilds the whole screen state from scratch, so it can run again after a login. Both status
     * labels are first reset to "not set" and are hidden only when the user detail says the
     * password or phone is already set.
     */
    private void refreshViews() {
        registerUmengListeners();
        String currentVersion = AnalyticsUtils.getVersionName(this);
        navigationBar.setTitle(R.string.settings);
        navigationBar.setLeftIcon(R.drawable.icon_back);
        navigationBar.getBottomLine().setVisibility(View.GONE);
        passwordStatusView.setText(R.string.settings_not_set);
        mobileStatusView.setText(R.string.settings_not_set);
        switchProgressBar.setVisibility(View.GONE);
        // The local push flag defaults to true (receiving) when it was never stored. pushState
        // maps it to the server encoding: true gives 0 and false gives 1.
        boolean currentPush = PreferenceUtil.getBoolean(this, "push_status", true);
        messagePushSwitch.setState(currentPush);
        pushState = currentPush ? 0 : 1;
        // Without a network, the switch keeps showing the locally stored value and no request is
        // made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //有网状态同步推送状态
            syncPushStatus();
        }
        // Shows 0M first so the label is never blank, and refreshCacheSize then replaces it with
        // the computed size.
        cacheSizeView.setText("0M");
        refreshCacheSize();
        // The logout entry is shown, and the user detail is read, only while a user is logged in.
        // A logged-out user keeps both "not set" labels.
        if (UserManager.isLogin()) {
            logoutView.setVisibility(View.VISIBLE);
            final UserDetailEntity userDetailEntity = UserManager.getUserDetail();
            if (userDetailEntity.isSetPassword()) {
                //设置过用户密码,不再显示未设置状态
                passwordStatusView.setVisibility(View.GONE);
            }
            if (userDetailEntity.isSetCellphone()) {
                //绑定过手机,不再显示未绑定状态
                mobileStatusView.setVisibility(View.GONE);
            }
        } else {
            logoutView.setVisibility(View.GONE);
        }
        //初始化新版本标识
        newVersionView.setVisibility(View.GONE);
        if (UmengManager.hasNewVersion()) {
            newVersionView.setVisibility(View.VISIBLE);
        }
        //初始化版本号
        if (!TextUtils.isEmpty(currentVersion)) {
            currentVersionView.setText(currentVersion);
        }
    }

    /**
     * Runs on every refreshViews, so a login refresh registers the listeners again. onDestroy
     * undoes the registration through UmengManager.release.
     */
    private void registerUmengListeners() {
        //初始化友盟版本更新设置
        UmengManager.init(true);
        //注册友盟版本更新监听
        UmengManager.setUpdateListener(updateListener);
        //注册友盟版本更新对话框按钮监听
        UmengManager.setDialogButtonListener(dialogButtonListener);
    }

    //同步推送状态
    private void syncPushStatus() {
        // Hands this activity to the callback object that receives the server's push status, so
        // the reply can reach the switch and pushState.
        ApiClient2.getInstance().getPushStatus(new DownloadManager(this));
    }

    //远程请求消息推送接口
    final void updatePushStatus() {
        // Sends whatever pushState holds (0 receive, 1 do not receive), so pushState must be
        // changed before this call, not after.
        ApiClient2.getInstance().setPushStatus(pushState, new DownloadListener(this));
    }

    //清除缓存提示框
    private void showClearCacheDialog() {
        // The confirm button's listener gets this activity so it can clear the cache and refresh
        // the label. No listener is attached to cancel.
        MLAlertDialogFragment alertClearCache = MLAlertDialogFragment.newInstance();
        alertClearCache.setMessage(getString(R.string.settings_clear_cache_tips));
        alertClearCache.setPositiveButton(getString(R.string.yes), new DownVoteStateListener(this));
        alertClearCache.setNegativeButton(getString(R.string.cancel), null);
        alertClearCache.show(getSupportFragmentManager(), "dialog_clear_cache");
    }

    //退出应用
    private void showExitDialog() {
        // Uses the same dialog pattern as the cache prompt. Confirming hands off to
        // ExitConfirmListener with this activity, and cancel has no listener.
        MLAlertDialogFragment alertClearCache = MLAlertDialogFragment.newInstance();
        alertClearCache.setMessage(getString(R.string.app_exit_tips));
        alertClearCache.setPositiveButton(getString(R.string.yes), new ExitConfirmListener(this));
        alertClearCache.setNegativeButton(getString(R.string.cancel), null);
        alertClearCache.show(getSupportFragmentManager(), "dialog_exit_app");
    }

    /**
     * Starts a new plain thread for BackgroundTask on each call. No thread is kept or reused, and
     * any view update from the task has to be posted back to the UI thread.
     */
    final void runInBackground() {
        new Thread(new BackgroundTask(this)).start();
    }

    //刷新缓存大小
    public void refreshCacheSize() {
        updateCacheSize(false);
    }

    //更新缓存大小
    public void updateCacheSize(boolean showTips) {
        String cacheSize = CacheUtils.getCacheSize();
        if (!TextUtils.isEmpty(cacheSize)) {
            cacheSizeView.setText(cacheSize);
        } else {
            cacheSizeView.setText("0M");
        }
        if (showTips) {
            ToastUtil.show(MilalioApp.getAppContext(), R.string.settings_cache_clear_success);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked apart from resultCode: whatever the login screen returns, the views are
        // refreshed if a login now exists.
        if (requestCode == REQUEST_CODE_LOGIN && UserManager.isLogin()) {
            //登录成功,刷新登录相关状态
            refreshViews();
        }
        // Password and phone state change only on RESULT_OK. The superclass is also called only
        // inside this branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SET_PASSWORD:
                    //密码设置成功
                    passwordStatusView.setVisibility(View.GONE);
                    // The cached detail is changed and saved so that a later refreshViews keeps
                    // the label hidden. A null detail leaves only the view change.
                    UserDetailEntity detailEntity = UserManager.getUserDetail();
                    if (detailEntity != null) {
                        detailEntity.setSetPassword(true);
                        UserManager.saveUserDetail(this, detailEntity);
                    }
                    break;
                case REQUEST_CODE_BIND_MOBILE:
                    //手机绑定成功
                    mobileStatusView.setVisibility(View.GONE);
                    detailEntity = UserManager.getUserDetail();
                    if (detailEntity != null) {
                        detailEntity.setSetCellphone(true);
                        // The bound number comes back in the user_mobile extra. Without data the
                        // flag is still set, but the stored number is not updated.
                        if (data != null) {
                            detailEntity.setUserPhoneNo(data.getStringExtra("user_mobile"));
                        }
                        UserManager.saveUserDetail(this, detailEntity);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes too soon after the previous one, so a double tap does not open
        // two screens or two dialogs.
        if (ScreenUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // A logged-out user tapping either the password row or the phone row goes to
            // GuideActivity under REQUEST_CODE_LOGIN, and a successful login there leads to
            // refreshViews.
            case R.id.relative_login_password:
                //跳转登录或设置密码
                if (UserManager.isLogin()) {
                    Intent settingPwdIntent = new Intent(this, PasswordSettingsActivity.class);
                    startActivityForResult(settingPwdIntent, REQUEST_CODE_SET_PASSWORD);
                } else {
                    Intent loginIntent = new Intent(this, GuideActivity.class);
                    startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.relative_bind_mobile:
                //跳转绑定手机界面
                if (UserManager.isLogin()) {
                    Intent bindMobileIntent = new Intent(this, BindMobileActivity.class);
                    startActivityForResult(bindMobileIntent, REQUEST_CODE_BIND_MOBILE);
                } else {
                    Intent loginIntent = new Intent(this, GuideActivity.class);
                    startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.relative_current_version:
                //判断网络是否可用
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(MilalioApp.getAppContext(), R.string.settings_network_connected_failed_tips);
                    return;
                }
                //主动检查版本更新
                UmengManager.checkUpdate(this, true);
                break;
            case R.id.tv_version_intro:
                //跳转版本说明页面
                ActivityNavigator.openWebPage(this, 1, getString(R.string.settings_version_intro), ApiUrls.VERSION_INTRO_URL);
                break;
            case R.id.relative_cache_clear:
                //弹出可否清除缓存提示框
                showClearCacheDialog();
                break;
            case R.id.tv_privacy_statement:
                //跳转隐私说明页面
                ActivityNavigator.openWebPage(this, 1, getString(R.string.settings_privacy_statement), ApiUrls.PRIVACY_STATEMENT_URL);
                break;
            case R.id.tv_about_milalio:
                //跳转关于页面
                ActivityNavigator.openWebPage(this, 1, getString(R.string.settings_about_milalio), ApiUrls.ABOUT_MILALIO_URL);
                break;
            case R.id.tv_logout:
                //弹出可否退出APP提示框
                showExitDialog();
                break;
            // The navigation bar's back icon closes the screen.
            case R.id.left_button_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // refreshViews must come after every view lookup, because it writes to all of them. The
        // switch listener is attached afterwards, so restoring the stored switch state happens
        // before that listener exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //初始化控件
        navigationBar = (NavigationBar) findViewById(R.id.view_title_bar);
        RelativeLayout relativePassword = (RelativeLayout) findViewById(R.id.relative_login_password);
        passwordStatusView = (TextView) findViewById(R.id.tv_password_set_status);
        RelativeLayout relativeMobile = (RelativeLayout) findViewById(R.id.relative_bind_mobile);
        mobileStatusView = (TextView) findViewById(R.id.tv_mobile_bind_status);
        messagePushSwitch = (SwitchView) findViewById(R.id.switch_view_message_push);
        switchProgressBar = (ThemeProgressBar) findViewById(R.id.tprogress_bar_switch);
        RelativeLayout relativeVersion = (RelativeLayout) findViewById(R.id.relative_current_version);
        currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        newVersionView = (TextView) findViewById(R.id.tv_has_new_version);
        TextView versionIntro = (TextView) findViewById(R.id.tv_version_intro);
        RelativeLayout relativeCache = (RelativeLayout) findViewById(R.id.relative_cache_clear);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        TextView privacyStatement = (TextView) findViewById(R.id.tv_privacy_statement);
        TextView aboutMilalio = (TextView) findViewById(R.id.tv_about_milalio);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        //设置相应点击监听
        refreshViews();
        navigationBar.setLeftButtonOnClickListener(this);
        relativePassword.setOnClickListener(this);
        relativeMobile.setOnClickListener(this);

        messagePushSwitch.setOnStateChangedListener(switchStateListener);
        relativeVersion.setOnClickListener(this);
        versionIntro.setOnClickListener(this);
        relativeCache.setOnClickListener(this);
        privacyStatement.setOnClickListener(this);
        aboutMilalio.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销友盟监听
        UmengManager.release();
    }

}
