/*
 * Static helpers that read and write single string, int, boolean and long values, and remove keys,
 * in one shared preferences file named by SP_NAME. Each save and remove commits synchronously and
 * returns the result of commit, or false when the context is null, so callers can tell whether the
 * write reached storage. Each getter returns the caller's default when the context is null or the
 * key is empty, and otherwise returns the stored value or that default.
 */
package net.milalio.milalio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CommonPrefs {

    private static final String SP_NAME = "app_common_info";

    /**
     * 存储string
     */
    public static boolean saveString(Context context, String key, String value) {
        boolean save;

        if (context == null) {
            save = false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            // Unlike the getters, this method does not check for an empty key; a later read with
            // an empty key always returns the default.
            editor.putString(key, value);
            // commit() writes to disk on the calling thread and returns false if the write fails;
            // unlike apply(), it blocks until the write is done.
            save = editor.commit();
        }

        return save;
    }

    public static String getString(Context context, String key) {
        // With a null default, a missing key, an empty key and a null context all give null.
        return getStringOrDefault(context, key, null);
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        String value = defValue;

        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }

        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        value = prefs.getString(key, defValue);

        return value;
    }

    /**
     * 存储int
     */
    public static boolean saveInt(Context context, String key, int value) {
        boolean save;

        if (context == null) {
            save = false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            save = editor.commit();
        }

        return save;
    }

    public static int getInt(Context context, String key) {
        // Delegates with a default of 0, so a stored 0 and an absent key look the same to the
        // caller; use getIntOrDefault with another default to tell them apart.
        return getIntOrDefault(context, key, 0);
    }


    public static int getIntOrDefault(Context context, String key, int defValue) {
        int value = defValue;

        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }

        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        // If the value stored under this key has another type, SharedPreferences.getInt throws
        // ClassCastException.
        value = prefs.getInt(key, defValue);

        return value;
    }

    /**
     * 存储boolean
     */
    public static boolean saveBoolean(Context context, String key, boolean value) {
        boolean save;

        if (context == null) {
            save = false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            save = editor.commit();
        }

        return save;
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        boolean value = defValue;

        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                Context.MODE_APPEND);
        value = sharedPreferences.getBoolean(key, defValue);

        return value;
    }


    /**
     * 存储long
     */
    public static boolean saveLong(Context context, String key, long value) {
        boolean save;

        if (context == null) {
            save = false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            save = editor.commit();
        }

        return save;
    }

    public static long getLong(Context context, String key) {
        // Works like getInt: 0L stands for both an absent key and a stored zero.
        return getLongOrDefault(context, key, 0L);
    }

    public static long getLongOrDefault(Context context, String key, long defValue) {
        long value = defValue;

        if (context == null || TextUtils.isEmpty(key)) {
            return value;
        }

        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
        value = prefs.getLong(key, defValue);

        return value;
    }

    /**
     * 删除
     */
    public static boolean remove(Context context, String key) {
        boolean remove;

        // An empty key returns false without touching the file; removing a key that is not present
        // still commits and normally returns true.
        if (context == null || TextUtils.isEmpty(key)) {
            remove = false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            remove = editor.commit();
        }

        return remove;
    }
}
