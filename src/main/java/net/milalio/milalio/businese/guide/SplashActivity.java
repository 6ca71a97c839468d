/*
 * Launch screen that decides where the app goes next. On create it loads shared configuration and
 * sync tasks when the network is up, then asks for storage permission; once granted, an existing
 * visitor session schedules the one-shot skip task for two seconds later, while no session starts
 * a visitor login whose success schedules the same task for whatever remains of two seconds. The
 * skip task, the skip button and a click on the cached splash image each lead to goNext or to the
 * image's link, and these paths cancel the shared Timer. Splash image data is saved from the
 * configuration response and the image is downloaded into the cache directory so a later
 * initSplashPage call can show it.
 */
package net.milalio.milalio.businese.guide;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.b.SessionLoginPresenter;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonDataEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.SplashEntity;
import net.milalio.milalio.entity.SplashWrapperEntity;
import net.milalio.milalio.entity.SyncTaskEntity;
import net.milalio.milalio.entity.TaskAwardEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.prefs.SplashPrefs;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.CommonDataManager;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class SplashActivity extends BaseActivity implements SessionLoginPresenter.SessionCallback {

    @BindView(R.id.iv_splash)
    ImageView iv_splash;
    @BindView(R.id.btn_skip)
    Button btn_skip;
    private Gson gson = new Gson();
    private MLAlertDialogFragment errorDialog;
    private SessionLoginPresenter loginPresenter;
    private final String tag = SplashActivity.class.getName();

    /**
     * Created once in onCreate; a TimerTask can be scheduled only once, and it runs goNext on the
     * timer's thread.
     */
    private TimerTask skipTask;
    /**
     * Shared by all exits: once cancelled, no pending task runs and any further schedule call
     * throws IllegalStateException.
     */
    private final Timer timer = new Timer();
    /**
     * Set only when a visitor login starts; onSuccess measures elapsed time from it.
     */
    private long launchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started from the launcher while not the root of its task, the activity finishes
        // before inflating anything, so none of the loading below starts.
        if (!this.isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        LogUtils.d2(tag,"onCreat()......");
        initView();
        LogUtils.d2(tag,"afater  initialize().............");

        // The task must exist before the permission callback, which may schedule it.
        createSkipTask();

        // 先动态申请存储卡权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // Login and navigation wait for storage permission; a refusal or an error only shows the
        // permission dialog.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxTransformers.<Boolean>permissionTransform())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            initPermissionData();
                        } else {
                            DialogUtils.showPermissionDialog(SplashActivity.this, getString(R.string.permission_tip), true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogUtils.showPermissionDialog(SplashActivity.this, getString(R.string.permission_tip), true);
                        throwable.printStackTrace();
                    }
                });
        LogUtils.d2(tag,"PermissionUtil.checkWriteStoragePermission(this)-------end");

        //初始化IM
        if (!AccountUtil.isNewVisitor()) {
            LogUtils.d2(tag,"---------初始化IM------start-----");
            MilalioApp.getApplication().loadImConfigInfo();
            LogUtils.d2(tag,"---------初始化IM------end-----");
        }
        LogUtils.d2(tag,"---------初始化IM-----------");
    }

    private void initView() {
        iv_splash.setImageResource(R.mipmap.welcome);
        loginPresenter = new SessionLoginPresenter(this);
        // initData runs here, before permission is requested, so configuration loading does not
        // wait for the user.
        initData();
    }

    private void initPermissionData() {
        LogUtils.d2(tag,"---------initPermissionData-----------");
        // With a stored visitor session login is skipped and the skip task fires after a fixed two
        // seconds.
        boolean isLogin = AccountUtil.hasVisitorSession(this);
        // 访客登录
        if (isLogin) {
            LogUtils.d2(tag,"---------initPermissionData----------AccountUtil.hasUserLogged()-");
            timer.schedule(skipTask, 2000L);

            // 检查访客登录
            if (!AccountUtil.hasVisitorSession(MilalioApp.getApplication())) {
                loginPresenter.saveSession();
            }
            // 更新闪屏页
            initSplashPage();

        } else {
            LogUtils.d2(tag,"---------initPermissionData----------未登陆-");
            // Start of the login wait; onSuccess subtracts this from the current time.
            launchTime = System.currentTimeMillis();

            if (loginPresenter == null) {
                loginPresenter = new SessionLoginPresenter(this);
            }
            // The result comes back through onSuccess or onError of SessionCallback.
            loginPresenter.loginDefault();
        }
    }

    private void createSkipTask() {
        skipTask = new TimerTask() {
            @Override
            public void run() {
                // Runs once; cancelling from inside the task lets it finish and then ends the
                // timer's thread.
                goNext();
                skipTask = null;
                timer.cancel();
            }
        };
    }

    private void initSplashPage() {
        LogUtils.d2(tag,"---------initSplashPage-----------start");
        // The skip button stays hidden unless a cached image is actually shown.
        btn_skip.setVisibility(View.GONE);
        SplashEntity entity = SplashPrefs.getSplash(MilalioApp.getApplication());
        // A missing or invalid entry also wipes the stored splash prefs.
        if (entity != null && entity.isValid()) {
            LogUtils.d2(tag,"---------initSplashPage-----------缓存有效，使用缓存图片");
            //表示缓存有效
            File file = getSplashFile();
            if (file.exists()) {
                iv_splash.setImageURI(Uri.fromFile(file));
                btn_skip.setVisibility(View.VISIBLE);
                // The link is kept as the view's tag; onViewClicked acts only when a tag is set,
                // so clicks on the default welcome image do nothing.
                iv_splash.setTag(entity.url);
            } else {
                LogUtils.d2(tag,"---------initSplashPage-----------缓存无效，下载缓存图片");
                // With no file yet, the image is fetched into the cache but not shown now; an
                // entry without an image URL fetches nothing.
                if (!TextUtils.isEmpty(entity.imageUrl)) {
                    //缓存图片不存在，下载图片
                    downloadSplashImage(entity.imageUrl);
                }
            }
        } else {
            //清除SP 缓存
            SplashPrefs.clearSplash(MilalioApp.getApplication());
        }
        LogUtils.d2(tag,"---------initSplashPage-----------end");
    }

    private File getSplashFile() {
        // A fixed name means each download replaces the previous image.
        return new File(SplashActivity.this.getCacheDir(), "splash_temp.jpg");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtils.d2(tag,"initData 初始化数据-------start");
        ScreenUtils.setupScreen(this, SplashActivity.class);
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(MilalioApp.getApplication());
        // Offline, no request is made and previously stored configuration stays as it is.
        if (isNetworkAvailable) {
            loadCommonData();
        }
        LogUtils.d2(tag,"initData 初始化数据-------end");
    }

    /**
     * 加载公共数据
     */
    private void loadCommonData() {
        LogUtils.d2(tag,"loadCommonData-------start");
        // The stored version is sent along; only a response carrying a different version replaces
        // the stored data.
        RequestManager.getInstance().requestVersion(CommonDataManager.getInstance().getCommonDataVersion(getApplicationContext()), new ResponseListener() {
            @Override
            public void onResponse(Object entity) {
                handleCommonData((BaseEntity) entity);
            }

            private void handleCommonData(BaseEntity entity) {
                if (entity.isSuccess()) {
                    LogUtils.d2(tag,"loadCommonData-------onResponse start");
                    CommonDataEntity commonDataEntity = (CommonDataEntity) entity.getData();
                    // Equal versions leave everything untouched, splash data included, so the
                    // splash changes only with the version.
                    if (commonDataEntity != null && commonDataEntity.getVersion() != CommonDataManager.getInstance().getCommonDataVersion(getApplicationContext())) {
                        // The lists are stored as JSON strings; register_list is read later by
                        // goNext to decide whether to show the section picker.
                        SpUtils.putInt(getApplicationContext(), "common_data_version", commonDataEntity.getVersion());
                        SpUtils.putString(getApplicationContext(), "register_list", gson.toJson(commonDataEntity.getRegisterList()));
                        SpUtils.putString(getApplicationContext(), "topic_list", gson.toJson(commonDataEntity.getTopicList()));
                        SpUtils.putString(getApplicationContext(), "campl_list", gson.toJson(commonDataEntity.getCamplEntityList()));
                        SpUtils.putString(getApplicationContext(), "expression_url", commonDataEntity.getExpression_url());

                        saveSplashData(commonDataEntity);
                        LogUtils.d2(tag,"loadCommonData-------onResponse end");
                    }
                }
            }

            // Failures only log, leaving stored data in place.
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d2(tag,"loadCommonData-------onResponse end");
            }
        });

        //获取同步任务
        ServiceManager.getHomepageService().getSettingService()
                .map(new ResponseFunction<SyncTaskEntity>())
                .compose(RxTransformers.<SyncTaskEntity>ioTransform()).subscribe(new Consumer<SyncTaskEntity>() {
            @Override
            public void accept(SyncTaskEntity syncTaskEntity) throws Exception {
                // Each award is stored as JSON under its own task config id, so an id missing from
                // this response keeps its old value; an empty or null list stores nothing.
                ArrayList<TaskAwardEntity> taskAwardEntities = syncTaskEntity.getList();
                if (taskAwardEntities == null || taskAwardEntities.size() == 0)
                    return;
                for (TaskAwardEntity taskAwardEntity : taskAwardEntities) {
                    SpUtils.putString(getApplicationContext(), taskAwardEntity.getTaskConfigId(), gson.toJson(taskAwardEntity));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LogUtils.d2(tag, "load sync task failed!!!");
            }
        });
    }

    private void saveSplashData(CommonDataEntity commonDataEntity) {
        LogUtils.d2(tag,"saveSplash-------保存闪屏数据 start");
        SplashWrapperEntity splashWrapperEntity = commonDataEntity.getSplashWrapperEntity();
        if (splashWrapperEntity == null) {
            //本次没有闪屏数据，清除本地存储数据
            SplashPrefs.clearSplash(MilalioApp.getApplication());
        } else {
            List<SplashEntity> splashEntityList = splashWrapperEntity.splashEntityList;
            if (splashEntityList == null || splashEntityList.isEmpty()) {
                //没有数据的
                SplashPrefs.clearSplash(MilalioApp.getApplication());
            } else {
                // Only the last entry is used: with three entries, index 2 is saved and downloaded
                // and the others are ignored.
                SplashEntity entity = splashEntityList.get(splashEntityList.size() - 1);
                if (entity != null && entity.isValid()) {
                    SplashPrefs.saveSplash(MilalioApp.getApplication(), entity);
                    downloadSplashImage(entity.imageUrl);
                } else {
                    // 清除本地存储数据
                    SplashPrefs.clearSplash(MilalioApp.getApplication());
                }
                LogUtils.d2(tag,"saveSplash-------保存闪屏数据 end");
            }
        }
    }

    /**
     * 跳转到下一个页面
     */
    private void goNext() {
        // Without a visitor session the retry dialog is shown instead; with one, the activity
        // always finishes after navigating.
        boolean isLogin = AccountUtil.hasVisitorSession(this);
        final String courseData = SpUtils.getString(MilalioApp.getApplication(), "register_list");
        if (isLogin) {
            //首次启动判断是否选择了职位
            if (isFirstStart() && !TextUtils.isEmpty(courseData)) {
                // The section picker opens only on a first start with stored registration data,
                // and the flag is cleared so it opens once.
                ActivityNavigator.navigateTo(this, SectionFilterActivity.class);
                setFirstStart(false);
            } else {
                ActivityNavigator.goMain(this);
            }
            finish();
        } else {
            showLoginErrorDialog();
        }
    }

    /**
     * 下载闪屏图片并保存到缓存文件
     */
    private void downloadSplashImage(final String imageUrl) {
        // observeOn before map moves the download onto an io thread, so Glide's blocking get does
        // not run on the main thread; the subscriber runs there too.
        Observable.just(imageUrl).observeOn(Schedulers.io()).compose(this.<String>bindToLifecycle())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String url) throws Exception {
                        // SIZE_ORIGINAL on both sides keeps full size; get blocks until the file
                        // is ready or throws into the error consumer.
                        return GlideHelper.with(getApplicationContext()).asFile().load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (file != null) {
                            // Renaming moves Glide's file to the fixed splash path; if it fails,
                            // status is false, the splash file is not updated and only the log
                            // shows it.
                            boolean status = file.renameTo(getSplashFile());
                            LogUtils.v(tag, "download splash success status = " + status + " splashFile = " + getSplashFile().getAbsolutePath());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onSuccess(BaseEntity entity) {
        // Results arriving after destruction are dropped.
        if (!hasDestroyed()) {
            hideDialogLoading();
            if (entity.isSuccess()) {
                LoginResponseEntity responseEntity = (LoginResponseEntity) entity.getData();
                // A successful response without data is handled like a failed login.
                if (responseEntity == null) {
                    showLoginErrorDialog();
                } else {
                    // 用户未登录时获取到的访客信息
                    AccountUtil.saveSession(MilalioApp.getApplication(), responseEntity.getSession(), responseEntity.getOrigSess());
                    // The user and session are saved here as the current account and again below
                    // as visitor data.
                    AccountUtil.saveUser(MilalioApp.getApplication(), responseEntity.getUserEntity());

                    // 单独保存visitor信息
                    AccountUtil.saveVisitorSession(MilalioApp.getApplication(), responseEntity.getOrigSess());
                    AccountUtil.saveVisitorUser(MilalioApp.getApplication(), responseEntity.getUserEntity());

                    AccountUtil.saveShareCardUrl(responseEntity.getUserEntity().getUserCard());
                    // update attribute 登录后设置track参数
                    TrackManager.getInstance().updateUserAttribute(this);

                    initSplashPage();

                    // Keeps the splash up about two seconds from the login start. Example: login
                    // took 700 ms, so the task fires in 1300 ms; a retry from the error dialog
                    // measures from the first attempt, so usually 100 ms.
                    long delay = System.currentTimeMillis() - launchTime;
                    if (delay >= 2000) {
                        timer.schedule(skipTask, 100L);
                    } else {
                        timer.schedule(skipTask, 2000 - delay);
                    }
                }
            } else {
                showLoginErrorDialog();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (!hasDestroyed()) {
            hideDialogLoading();
            showLoginErrorDialog();
        }
    }

    /**
     * 登录失败对话框
     */
    private void showLoginErrorDialog() {
        // A new dialog is built on each failure.
        errorDialog = MLAlertDialogFragment.newInstance();
        errorDialog.setMessage(getString(R.string.visitor_login_error));
        errorDialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes back through loginDefault, so its result again lands in onSuccess
                // or onError.
                showDialogLoading();
                loginPresenter.loginDefault();
            }
        });
        errorDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the skip task from navigating after the user chose to
                // quit.
                timer.cancel();
                finish();
            }
        });
        errorDialog.show(getSupportFragmentManager(), "tag_dialog_network_error");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 启动页不允许点击返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending skip task from running goNext on a destroyed activity.
        timer.cancel();
        if (loginPresenter != null) {
            loginPresenter.resetCallback();
        }
    }

    private boolean isFirstStart() {
        boolean hasSection = AccountUtil.hasSection();
        boolean isAgency = AccountUtil.isAgency();
        // Users with a section or an agency account never count as a first start; others read the
        // flag, which defaults to true until setFirstStart(false).
        return !hasSection && !isAgency ? SpUtils.getBoolean(MilalioApp.getApplication(), "is_first_start", true) : false;
    }

    private void setFirstStart(boolean firstStart) {
        SpUtils.putBoolean(MilalioApp.getApplication(), "is_first_start", firstStart);
    }

    @OnClick({R.id.iv_splash, R.id.btn_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_splash:
                // Only a shown cached splash image carries a tag.
                if (iv_splash.getTag() != null) {
                    String url = String.valueOf(iv_splash.getTag());
                    if (!TextUtils.isEmpty(url)) {
                        // Links beginning with http: open through openUrl; anything else, https:
                        // links included, goes to the router.
                        if (url.startsWith("http:")) {
                            ActivityNavigator.openUrl(this, 2, "", url);
                        } else {
                            Intent targetIntent = MedRouterHelper.withUrl(url)
                                    .queryTarget()
                                    .getmIntent(view.getContext());
                            if (targetIntent != null) {
                                targetIntent.putExtra("page_type", 10086);
                                // An intent without a component is handed back to the router to
                                // navigate; one with a component is started directly.
                                if (targetIntent.getComponent() == null) {
                                    MedRouterHelper.withUrl(url)
                                            .queryTarget()
                                            .navigation(view.getContext());
                                } else
                                    view.getContext().startActivity(targetIntent);
                            }
                        }
                        // Any non-empty link closes the splash, even when the router returned no
                        // intent.
                        timer.cancel();
                        finish();
                    }
                }
                break;
            case R.id.btn_skip:
                // Cancelling drops the pending task so goNext runs only once, here on the main
                // thread.
                timer.cancel();
                goNext();
                break;
        }
    }
}
