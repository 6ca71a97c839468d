/*
 * Keeps a single screen wake lock in a static field shared across callers. acquireWakeLock creates
 * it lazily and acquires it only if it is not already held. releaseWakeLock releases it and drops
 * the reference, so the next acquire builds a new one. isScreenOn asks PowerManager whether the
 * display is interactive, choosing the call by API level.
 */
package net.milalio.milalio.widget.mediaview.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The flags keep the screen bright, turn it on at acquire time, and leave it lit
            // briefly after release; the package name is the lock's tag.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            // The reference is cleared only after releasing a held lock, so an unheld lock object
            // is kept and reused.
            wakeLock = null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isOn;
        if (Build.VERSION.SDK_INT >= 20) {
            // API 20
            isOn = powerManager.isInteractive();
        } else {
            isOn = powerManager.isScreenOn();
        }
        return isOn;
    }
}
