/*
 * Wraps one SharedPreferences file for reading and writing strings. A single editor is created in
 * the constructor and reused by every saveString call, which commits with apply, so the in-memory
 * value changes at once and the disk write happens in the background.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class PrefsHelper {
    private Context context;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    public PrefsHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        editor = preferences.edit();
    }

    public PrefsHelper(Context context) {
        // Uses the private preference file "Milalio".
        this(context, context.getSharedPreferences("Milalio", Context.MODE_PRIVATE));
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
