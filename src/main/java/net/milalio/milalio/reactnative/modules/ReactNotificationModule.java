/*
 * Turns numbered notifications sent from React Native JavaScript into native actions. Depending on
 * the id, it refreshes the current user, posts event-bus code 10004, clears event notices, shows
 * the kicked-offline dialog with a localized message, or saves a task version string to shared
 * preferences. JavaScript finds the module through getName, so it never builds the class itself.
 */
package net.milalio.milalio.reactnative.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;

/**
 * RN中发送通知到app原生
 * Use：
 * In rn:var ReactUtils = NativeModules.RNNotifcationModule; ReactUtils.postNotification(int type, params)
 */

public class ReactNotificationModule extends ReactContextBaseJavaModule {
    /**
     * JavaScript looks the module up by this exact string through NativeModules, so renaming it
     * breaks every caller.
     */
    private static final String MODULE_NAME = "RNNotifcationModule";
    private static final String TAG = ReactNotificationModule.class.getSimpleName();
    /**
     * 通知更新用户信息
     */
    private static final int UPDATE_USER_INFO = 1;
    /**
     * 通知更新用户服务信息
     */
    private static final int UPDATE_USER_SERVICE = 2;
    /**
     * 用户被踢下线
     */
    private static final int USER_KICK_OUT = 6;

    /**
     * 通知任务中心刷新
     */
    private static final int TASK_CENTER_REFRESH = 7;
    /**
     * 通知更新用户未读回复
     */
    private static final int UPDATE_USER_CLICK_COMMENT = 3;

    public ReactNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void postNotification(int nId, ReadableMap params) {
        LogUtils.v(TAG, "postNotification nId = " + nId);
        // Ids 4 and 5, and any other unmatched value, fall through with no action beyond the log
        // line above.
        switch (nId) {
            case UPDATE_USER_INFO:
                // No listener is passed, so nobody is told when the refresh finishes.
                AccountUtil.refreshUser(null);
                break;
            case UPDATE_USER_SERVICE:
                // The fixed code 10004 is all that is sent; subscribers to that code decide what
                // to reload.
                EventBusUtils.post(10004);
                break;
            case UPDATE_USER_CLICK_COMMENT:
                NoticeManager.INSTANCE.clearEventNotice(true);
                break;
            case USER_KICK_OUT:
                ErrorHandler.showOfflineDialog(MilalioApp.getApplication().getResources().getString(R.string.msg_onkick));
                break;
            case TASK_CENTER_REFRESH:
                // Only this case reads params, so the other ids work whatever map JavaScript
                // passes in.
                final String version = params.getString("version");
                // Anything that later reads the task version must use this same key string.
                SpUtils.putString(MilalioApp.getApplication(), "key_task_version_name", version);
                break;
        }
    }
}
