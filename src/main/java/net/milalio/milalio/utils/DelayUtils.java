/*
 * Posts runnables to one Handler bound to the main looper, so they run on the UI thread whichever
 * thread posts them.
 */
package net.milalio.milalio.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public class DelayUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        // The delay comes first here, the reverse of Handler.postDelayed.
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(long delayMillis, Runnable runnable) {
        postDelayed(delayMillis, runnable);
    }
}
