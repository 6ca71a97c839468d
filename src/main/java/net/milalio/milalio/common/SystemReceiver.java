/*
 * Keeps one process-wide receiver for screen off, screen on and user present broadcasts, and
 * generates a new UmsAgent session when the screen turns off. The static instance and the
 * registered flag let register and unregister be called repeatedly. Only a register call made
 * while unregistered attaches the receiver, and unregister detaches it only while it is
 * registered.
 */
package net.milalio.milalio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milalio.im.pomelo.PomeloManager;
import com.wbtech.ums.CommonUtil;

import java.text.ParseException;

import net.milalio.milalio.app.MilalioApp;

/**
 * 监听手机锁屏事件：
 * 1. 当手机锁屏, 更新session
 */
public class SystemReceiver extends BroadcastReceiver {

    /**
     * register always attaches this same instance, so unregister, which passes this field, removes
     * exactly that registration.
     */
    private static SystemReceiver instance = null;
    private static boolean registered = false;

    public static SystemReceiver getInstance() {
        if (instance == null) {
            instance = new SystemReceiver();
        }
        return instance;
    }

    /**
     * 取消监听
     *
     * @param context
     */
    public static void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(instance);
            registered = false;
        }
    }

    /**
     * 注册监听
     *
     * @param context
     */
    public static void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(SystemReceiver.getInstance(), filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Runs for every received action, including screen on and user present, before the
            // action is checked.
            PomeloManager.getInstance().init(MilalioApp.getAppContext());
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    try {
                        // Only screen off generates a new session; a ParseException from it is
                        // printed and the broadcast otherwise ignored.
                        CommonUtil.generateSession(context);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
