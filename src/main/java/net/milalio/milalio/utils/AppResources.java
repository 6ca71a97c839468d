/*
 * Gives static shortcuts for reading color, plain string and formatted string resources. Each
 * overload without a Context passes the application object from MilalioApp to its Context twin, so
 * callers need no activity.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import net.milalio.milalio.app.MilalioApp;

/**
 * App资源工具类
 */
public class AppResources {
    public static int getColor(@ColorRes int colorResId) {
        return getColor(MilalioApp.getApplication(), colorResId);
    }

    public static int getColor(Context context, @ColorRes int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    public static String getString(@StringRes int stringResId) {
        return getString(MilalioApp.getApplication(), stringResId);
    }

    public static String getString(Context context, @StringRes int stringResId) {
        return context.getResources().getString(stringResId);
    }

    public static String getFormattedString(@StringRes int stringResId, Object... formatArgs) {
        return getFormattedString(MilalioApp.getApplication(), stringResId, formatArgs);
    }

    public static String getFormattedString(Context context, @StringRes int stringResId, Object... formatArgs) {
        // formatArgs fill the resource's format specifiers as String.format does, e.g. a resource
        // "%1$d files" with argument 3 gives "3 files".
        return context.getResources().getString(stringResId, formatArgs);
    }

}
