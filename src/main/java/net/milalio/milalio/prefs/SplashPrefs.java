/*
 * Saves the fields of one SplashEntity in its own preferences file under fixed keys, reads them
 * back into a new SplashEntity, and can wipe the file. Saving and clearing use apply(), so they
 * return at once and the disk write finishes asynchronously.
 */
package net.milalio.milalio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import net.milalio.milalio.entity.SplashEntity;

public class SplashPrefs {

    private static final String SPLASH_INFO_FILE = "splash_info";

    public static void saveSplash(Context context, SplashEntity entity) {
        if (context == null || entity == null)
            return;

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SPLASH_INFO_FILE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("name", entity.name);
        editor.putLong("start_time", entity.startTime);
        editor.putLong("end_time", entity.endTime);
        editor.putString("image_url", entity.imageUrl);
        editor.putString("url", entity.url);
        editor.putInt("type", entity.type);
        editor.putInt("id", entity.id);
        // These key names must match the ones getSplash reads; if a key is renamed on only one
        // side, the value silently reads back as its default.
        editor.apply();
    }

    /**
     * 获取启动页面信息
     */
    public static SplashEntity getSplash(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SPLASH_INFO_FILE, Context.MODE_APPEND);
        // Always returns a new entity, and never null when the context is non-null: with nothing
        // saved, it holds "" for the strings and 0 for the times, type and id.
        SplashEntity entity = new SplashEntity();
        entity.name = prefs.getString("name", "");
        entity.startTime = prefs.getLong("start_time", 0);
        entity.endTime = prefs.getLong("end_time", 0);
        entity.imageUrl = prefs.getString("image_url", "");
        entity.url = prefs.getString("url", "");
        entity.type = prefs.getInt("type", 0);
        entity.id = prefs.getInt("id", 0);

        return entity;
    }

    /**
     * 清楚splash页面信息
     */
    public static void clearSplash(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SPLASH_INFO_FILE, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in the splash file, so a following getSplash returns the all-default
        // entity.
        editor.clear();
        editor.apply();
    }
}
