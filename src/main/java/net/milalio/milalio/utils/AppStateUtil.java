package net.milalio.milalio.utils;

import android.os.Build;

/**
 * Device states that screens branch on.
 */
public class AppStateUtil {

    /**
     * Content can be drawn under a translucent status bar from KitKat on.
     */
    public static boolean hasTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Web pages use the NORMAL layout algorithm on tablets.
     */
    public static boolean useNormalLayout() {
        return DeviceUtils.useNormalLayout();
    }
}
