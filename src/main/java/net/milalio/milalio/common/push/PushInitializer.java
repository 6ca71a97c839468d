/*
 * Static entry points for the Getui push SDK. initPush initializes PushManager with the
 * application context and a user push service, registers the intent service and hands it a new
 * GetuiPushCallback, so client ids and messages reach the app. setPushEnabled switches delivery on
 * or off through turnOnPush and turnOffPush.
 */
package net.milalio.milalio.common.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

import net.milalio.milalio.thirdsdk.getui.GetuiIntentService;
import net.milalio.milalio.thirdsdk.getui.GetuiUserPushService;

/**
 * push initializer
 *
 */

public class PushInitializer {
    /**
     * init the push
     */
    public static void initPush(Context context) {
        initGetui(context);
    }

    /**
     * set the push enabled
     *
     * @param enabled true to enabled, false otherwise
     */
    public static void setPushEnabled(Context context, boolean enabled) {
        if (enabled) {
            enablePush(context);
        } else {
            disablePush(context);
        }
    }

    private static void disablePush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    private static void enablePush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    private static void initGetui(Context context) {
        // 推送初始化
        PushManager.getInstance().initialize(context.getApplicationContext(), GetuiUserPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiIntentService.class);
        // Set after registration; each initPush call passes a new GetuiPushCallback instance.
        GetuiIntentService.setCallBack(new GetuiPushCallback());
    }
}
