package net.milalio.milalio.utils;

import android.content.Context;

import com.heaven7.core.util.ConfigUtil;

import java.util.Properties;

/**
 * Holds live-related flags loaded from a raw Properties config on a separate thread; the fields
 * are volatile so readers on other threads see the loaded values.
 */
public class LiveFlagConfig {
    private volatile static int liveVersion;
    private volatile static boolean showLivePredict, testVideo2Live;
    public static int getLiveVersion() {
        return liveVersion;
    }

    public static void loadConfigAsync(final Context context, final int versionCode){
         new Thread(new Runnable() {
             @Override
             public void run() {
                 loadConfig(context, versionCode);
             }
         }).start();
    }
    /**
     * Missing keys read as false through Boolean.valueOf(null); liveVersion is set to 6 whatever
     * the file holds, and getLiveVersion returns 0 until this has run.
     */
    private static void loadConfig(Context context, int versionCode){
        Properties properties = ConfigUtil.loadRawConfig(context, versionCode);
        showLivePredict = Boolean.valueOf(properties.getProperty("show_live_predict"));
        testVideo2Live = Boolean.valueOf(properties.getProperty("test_video2live_live"));
        liveVersion = 6;
    }
}
