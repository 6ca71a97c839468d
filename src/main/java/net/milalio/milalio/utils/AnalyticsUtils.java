/*
 * Reports the simple class name of the activity returned by ActivityStack.getTop() and answers
 * questions about installed apps through the package manager. Every page-name alias delegates to
 * getPageName, so a change there changes all of them.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;

/**
 * The page an event is reported from, and facts about installed apps.
 */
public class AnalyticsUtils {

    /**
     * The simple class name of the top activity, or "" when there is none.
     */
    public static String getPageName() {
        Activity top = ActivityStack.getTop();
        // With no top activity the result is "", never null. An anonymous activity class also
        // yields "" because its simple name is empty.
        return top == null ? "" : top.getClass().getSimpleName();
    }

    public static String getCurrentPageName() {
        return getPageName();
    }

    public static String getPageTag() {
        return getPageName();
    }

    public static String getEventTag() {
        return getPageName();
    }

    public static String getEventSource() {
        return getPageName();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed or not
            // visible to this app. Flag 0 asks for no extra details, since only success or failure
            // matters here.
            MilalioApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns the manifest label, or the package name when there is none.
        // String.valueOf turns that CharSequence into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName(Context context) {
        // getAppVersion returns this same value.
        return AppInfoUtil.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }
}
