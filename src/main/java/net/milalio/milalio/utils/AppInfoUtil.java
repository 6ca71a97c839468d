/*
 * Static helpers that query the ActivityManager for the top task and the running processes, and
 * read the install channel once, keeping it in a static field for later calls.
 */
package net.milalio.milalio.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import java.util.List;

import net.milalio.milalio.app.MilalioApp;

public final class AppInfoUtil {

    // 获取手机顶层Activity名称
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.
                        Context.ACTIVITY_SERVICE));
        // Asks only for the most recent task; the result stays null when that list is null or
        // empty, and otherwise is the class name of its top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        return "6.2.2";
    }

    private static String channelName;

    /**
     * The channel is read through WalleChannelReader with the application context and the key
     * "milalio" and then cached; while the cached value is null or empty, each call reads it
     * again.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(channelName))
            channelName = WalleChannelReader.getChannel(MilalioApp.getApplication().getApplicationContext(), "milalio");
        return channelName;
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        boolean exists = false;
        // Both pid and process name must match, so a process of this app whose name differs from
        // the package name, such as package:suffix, yields false.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && mainProcessName.equals(process.processName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

}
