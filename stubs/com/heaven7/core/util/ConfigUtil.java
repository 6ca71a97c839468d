// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** Reads a raw resource as a properties file; an unreadable one gives empty properties. */
    public static Properties loadRawConfig(Context context, int rawResId) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawResId);
            properties.load(in);
        } catch (IOException e) {
            Logger.w("ConfigUtil", "loadRawConfig", Logger.toString(e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
