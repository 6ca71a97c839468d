// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads and writes the app's default shared preferences. */
public final class SPHelper {

    private SPHelper() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
