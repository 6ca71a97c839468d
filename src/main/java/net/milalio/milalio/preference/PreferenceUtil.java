package net.milalio.milalio.preference;

import android.content.Context;
import android.content.SharedPreferences;

import net.milalio.milalio.utils.SpUtils;

/**
 * Single values kept in the app's preferences file (the one SpUtils uses).
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SpUtils.prefName, Context.MODE_PRIVATE);
    }

    /** 0 when the key is missing. */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
