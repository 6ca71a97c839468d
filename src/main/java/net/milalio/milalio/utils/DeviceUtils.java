package net.milalio.milalio.utils;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import net.milalio.milalio.app.MilalioApp;

/**
 * Facts about the device and the build that screens branch on.
 */
public class DeviceUtils {

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastOreo() {
        return isOreoOrAbove();
    }

    /**
     * A large or extra-large screen.
     */
    public static boolean isTablet() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Web pages use the NORMAL layout on tablets.
     */
    public static boolean useNormalLayout() {
        return isTablet();
    }

    public static boolean isNormalLayoutSupported() {
        return isTablet();
    }

    /**
     * A debuggable (test) build of the app.
     */
    public static boolean isTestEnv() {
        MilalioApp app = MilalioApp.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether a hardware H.264 encoder is present, so the live stream can be pushed with hardware
     * codecs.
     */
    public static boolean supportsHardwareCodec() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            String name = info.getName();
            if (!info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
