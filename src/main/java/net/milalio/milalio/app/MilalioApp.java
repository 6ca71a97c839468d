/*
 * Application object for the app. On start it sets up block and crash monitoring, analytics,
 * logging, the API environment and React Native. In the main process only, it also loads routes,
 * the Realm database, IM, push, sharing, webview cookies, the cached user, tracking, streaming and
 * the X5 webview core. It keeps a static reference to itself that every static accessor returns,
 * and lazily caches the current user and session strings read through SpUtils, falling back to
 * visitor entries when no logged-in values exist. setCurrentUser keeps the permission manager and
 * Bugtags user data in step with the user, and the class also hosts the ReactNativeHost with its
 * package list and CodePush bundle lookup.
 */
package net.milalio.milalio.app;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.android.react.lottie.LottiePackage;
import com.brentvatne.react.ReactVideoPackage;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.moduth.blockcanary.BlockCanary;
import com.google.gson.Gson;
import com.milalio.hybridsdk.core.HybridAjaxService;
import com.milalio.hybridsdk.core.XfiveWebviewCookie;
import com.microsoft.codepush.react.CodePush;
import com.microsoft.codepush.react.CodePushBuilder;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.qpdstudio.logger.Logger;
import com.qpdstudio.logger.Settings;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.zmxv.RNSound.RNSoundPackage;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.businese.msg.im.HeartBeatHelper;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.push.PushInitializer;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.userpermission.MilalioUserManager;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommonlyEntityList;
import net.milalio.milalio.entity.ImConfigEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.im.pomelo.PomeloSetup;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.reactnative.CommonReactPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import fr.greweb.reactnativeviewshot.RNViewShotPackage;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.thirdsdk.wxentry.ResultHolder;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppInfoUtil;
import net.milalio.milalio.utils.LiveFlagConfig;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.RNRouteManager;
import net.milalio.milalio.utils.RealmUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.blockcanary.BlockCanaryConfig;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;
import net.milalio.sdk.commonbusiness.di.component.AppComponentFactory;
import net.milalio.sdk.commonbusiness.di.module.AppModule;
import net.milalio.sdk.commonbusiness.lifecycle.ActivityTracker;

/**
 * 基础Application
 */
public class MilalioApp extends MultiDexApplication implements ReactApplication {

    /**
     * Loaded lazily by getCurrentUser and replaced by every setCurrentUser call, including the one
     * getCurrentUser makes itself.
     */
    private UserDetailEntity mUserInfo;


    /**
     * Assigned in onCreate. Every static accessor below returns it, so all of them yield null
     * before onCreate runs.
     */
    private static MilalioApp mApp;

    /**
     * Created together with the instance, so setCurrentUser normally updates this manager in place
     * instead of building a new one.
     */
    private MilalioUserManager mUserManager = new MilalioUserManager(0, 32);

    /**
     * Shared Gson instance used to parse the cached user JSON and exposed to other code through
     * getGson.
     */
    private static Gson gson = new Gson();


    public UserDetailEntity getCurrentUser() {
        if (mUserInfo == null) {
            // Tries the logged-in user's JSON first; the visitor profile is read only when that
            // parse yields null.
            mUserInfo = gson.fromJson(SpUtils.getString(getApplication(), "userInfo"), UserDetailEntity.class);
            if (mUserInfo == null) {
                //匿名用户
                mUserInfo = gson.fromJson(SpUtils.getString(getApplication(), "visitor_user_info"), UserDetailEntity.class);
            }
        }
        // Runs on every call, even when the user was already cached, so each call also refreshes
        // the permission manager and the Bugtags user data.
        setCurrentUser(mUserInfo);
        return mUserInfo;
    }

    /**
     * Accepts null. The permission manager is then updated with null, and Bugtags receives the
     * fixed strings visitor-id and visitor-name.
     */
    public void setCurrentUser(@android.support.annotation.Nullable UserDetailEntity user) {
        mUserInfo = user;
        if (mUserManager == null) {
            mUserManager = PermissionUtils.createUserManager(user);
        } else {
            PermissionUtils.updateUserManager(mUserManager, user);
        }
        String id = "visitor-id";
        String name = "visitor-name";
        if (user != null) {
            id = String.valueOf(user.getId());
            name = user.getName();
        }
        //上报给 Bugtags 的用户信息
        Bugtags.setUserData("userId", id);
        Bugtags.setUserData("userName", name);
        // The session value comes from getOrigSesstion, which may load it from storage on this
        // call.
        Bugtags.setUserData("sess", getOrigSesstion());
    }

    public MilalioUserManager getUserPermissionManager() {
        return mUserManager;
    }

    /**
     * Filled from storage or by setSesstion. An empty value makes getSesstion read storage again.
     */
    private String mSession;

    private String mOrigSession;


    /**
     * Lookup order is the cached field, then the sesion key, then visitor_session. The first
     * non-empty value is kept in mSession, so later storage changes are not seen until the field
     * is emptied again.
     */
    public String getSesstion() {
        if (TextUtils.isEmpty(mSession)) {
            mSession = SpUtils.getString(MilalioApp.this, "sesion", "");
            if (TextUtils.isEmpty(mSession)) {
                mSession = SpUtils.getString(MilalioApp.this, "visitor_session", "");
            }
        }
        return mSession;
    }

    /**
     * Unlike getSesstion, there is no visitor fallback. An empty result stays empty, so storage is
     * read again on the next call.
     */
    public String getOrigSesstion() {
        if (TextUtils.isEmpty(mOrigSession)) {
            mOrigSession = SpUtils.getString(MilalioApp.this, "origsesion", "");
        }
        return mOrigSession;
    }

    /**
     * Same lookup as getOrigSesstion plus a visitor_session fallback, but nothing is cached. For
     * example, with mOrigSession and origsesion both empty and visitor_session holding v1, it
     * returns v1 and mOrigSession stays empty.
     */
    public String getUserSession() {
        String userSessionTemp = mOrigSession;
        if (TextUtils.isEmpty(userSessionTemp)) {
            userSessionTemp = SpUtils.getString(MilalioApp.this, "origsesion", "");
            if (TextUtils.isEmpty(userSessionTemp)) {
                userSessionTemp = SpUtils.getString(MilalioApp.this, "visitor_session", "");
            }
        }
        return userSessionTemp;
    }


    /**
     * Updates only the in-memory fields; nothing here writes to storage. The webview cookie is
     * reinitialised after both fields have changed.
     */
    public void setSesstion(String session, String origSession) {

        mSession = session;
        mOrigSession = origSession;

        ResultHolder.setMessage(session);
        ResultHolder.setCode(3);
        XfiveWebviewCookie.initCookie(MilalioApp.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first, so block monitoring covers the rest of startup.
        BlockCanary.install(this, new BlockCanaryConfig()).start();

        // Must be set before anything calls getApplication(), which includes getCurrentUser
        // further down.
        mApp = this;
        ApiConfig.selectEnvironment();
        DownloadHelper.init(this);
        Logger.init(new Settings().setShowMethodLink(true).setShowThreadInfo(false).setShowLog(false));
        com.heaven7.core.util.Logger.setLevel(1);
        //加载直播配置信息
        LiveFlagConfig.loadConfigAsync(this, R.raw.med_config);
        //集成崩溃提示SDK
        initBugtags();

        // SoLoader is initialised in every process, before the React Native host is used.
        SoLoader.init(this, /* native exopackage */ false);//RN

        // Everything in this block runs only in the main process. Other processes of the app skip
        // routing, database, IM, push, sharing, cookie, user, tracking, streaming and webview
        // setup.
        if (AppInfoUtil.isMainProcess(getApplicationContext())) {
            RNRouteManager.getInstance().loadRouteConfig(getApplication());
            //数据库初始化
            RealmUtils.initRealm(MilalioApp.this);
            RealmUtils.configureRealm();
            PomeloSetup.init();//初始化IM
            PushInitializer.initPush(getApplicationContext());//初始化推送
            ShareSdkHelper.init();//初始化第三方信息
            XfiveWebviewCookie.initCookie(MilalioApp.this);//初始化webview 需要的cookie
            // By this point initBugtags has already run and mApp is set, so loading the cached
            // user can push its data to Bugtags and the permission manager.
            getCurrentUser();//初始化 用户信息
            TrackManager.getInstance().init(MilalioApp.this);
            //初始化云直播 StreamingEnv
            StreamingEnv.init(getApplicationContext());
            //X5内核异步初始化
            initTencentX5();
            //检测 Hybrid 版本
            HybridAjaxService.checkVersion(getApplicationContext());
        }

        // The dependency component is built in every process, after the main-process setup.
        appComponent = AppComponentFactory.builder()
            .appModule(new AppModule(this)).build();
        //跟踪 Activity 生命周期
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    /**
     * Does nothing for a new visitor. Otherwise it starts the IM heartbeat and fires two
     * independent requests, one for IM config and one for the default message templates. Each
     * result is stored in MsgDbManager when it arrives; if either request fails, the error is only
     * printed and nothing is stored for it.
     */
    public void loadImConfigInfo() {
        if (!AccountUtil.isNewVisitor()) {
            HeartBeatHelper.start();
            ServiceManager.getAccountService().getImConfig("im-config")
                .compose(RxTransformers.<BaseEntity<ImConfigEntity>>ioToMain())
                .map(new ResponseFunction<ImConfigEntity>())
                .subscribe(new Consumer<ImConfigEntity>() {
                               @Override
                               public void accept(ImConfigEntity imConfigEntity) throws Exception {
                                   MsgDbManager.INSTANCE.setImConfig(imConfigEntity);
                               }
                           },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });


            //请求常用语并缓存
            ServiceManager.getAccountService().getMsgTemplate("default-msg-template")
                .compose(RxTransformers.<BaseEntity<CommonlyEntityList>>ioToMain())
                .map(new ResponseFunction<CommonlyEntityList>())
                .subscribe(new Consumer<CommonlyEntityList>() {
                               @Override
                               public void accept(CommonlyEntityList commonlyEntityList) throws Exception {
                                   // Only the list inside the response entity is cached.
                                   MsgDbManager.INSTANCE.setCommonlyCache(commonlyEntityList.getList());
                               }
                           },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
    }

    private AppComponent appComponent;

    /**
     * 判断app是否位于前台
     *
     * @return isForeground
     */
    public boolean isAppForeground() {
        // Depends on ActivityTracker, which onCreate registers for lifecycle callbacks. It reports
        // foreground whenever the tracker's started count is above zero.
        return ActivityTracker.getInstance().getStartedCount() > 0;
    }

    /**
     * Null until onCreate builds it.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    private void initTencentX5() {
        // The one-second timer moves X5 initialisation past onCreate. RxJava's timer emits on its
        // computation scheduler by default, so initX5Environment is called off the main thread.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long timerMill) throws Exception {
                QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                        LogUtils.v("milalio", "x5 core load success");
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        LogUtils.v("milalio", "x5 onViewInitFinished load b=" + b);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Starts Umeng analytics first, using the app key from resources and the channel from
     * AppInfoUtil, and then starts Bugtags.
     */
    private void initBugtags() {
        //初始化友盟统计
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, getString(R.string.umeng_appkey_value), AppInfoUtil.getChannel(), MobclickAgent.EScenarioType.E_UM_NORMAL, false);
        MobclickAgent.startWithConfigure(config);

        // 初始化BugTags
        BugtagsOptions bug_options = new BugtagsOptions.Builder()
            .enableUserSignIn(false)
            .trackingAnr(true)
            .trackingBackgroundCrash(true)
            .versionName("6.2.2")
            .versionCode(6220)
            .startAsync(true)
            .logLevel(Log.ERROR)
            .build();

        // Bugtags starts asynchronously with ANR and background-crash tracking. Its user fields
        // are filled later by setCurrentUser.
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, bug_options);
    }


    public static MilalioApp getApplication() {
        return mApp;
    }

    public static String servicePhone;
    public static MilalioApp getAppContext() { return mApp; }
    public static MilalioApp getInstance() { return mApp; }
    public static MilalioApp getContext() { return mApp; }
    /**
     * Dereferences mApp, so it only works after onCreate has assigned it.
     */
    public static String getSessionId() { return mApp.getSesstion(); }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    public void beforeQuit() {
    }

    public static Gson getGson() {
        return gson;
    }

    /*
    * RN集成
    * */

    private final ReactNativeHost mReactNativeHost =
        new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                // With developer support off, the bundle is taken from getJSBundleFile rather than
                // a development server.
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // JavaScript can only use native modules and views from the packages listed here.
                return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    buildCodePushPackage(),
                    new RNViewShotPackage(),
                    new CommonReactPackage(),
                    new LottiePackage(),
                    new FastImageViewPackage(),
                    new ReactVideoPackage(),
                    new RNSoundPackage()
                );
            }

            private ReactPackage buildCodePushPackage() {
                // Built with the application context and with debug mode off.
                return new CodePushBuilder("YOUR_CODEPUSH_DEPLOYMENT_KEY", MilalioApp.this.getApplicationContext())
                    .setIsDebugMode(false)
                    .build();
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }

            @Nullable
            @Override
            protected String getJSBundleFile() {
                // CodePush returns the path of an installed update bundle if there is one, and
                // otherwise the bundled asset named androidBundle.js.
                return CodePush.getJSBundleFile("androidBundle.js");
            }

        };


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
