// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.os.Handler;
import android.os.Looper;

/** Runs runnables on the main thread. */
public final class MainWorker {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainWorker() {
    }

    public static boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }

    public static boolean postDelay(long delayMillis, Runnable runnable) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
