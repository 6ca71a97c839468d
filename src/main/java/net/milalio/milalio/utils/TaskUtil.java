package net.milalio.milalio.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small tasks on a background thread pool or on the main thread.
 */
public class TaskUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BackgroundTask extends Runnable {
    }

    public interface MainThreadTask extends Runnable {
    }

    public static void execute(BackgroundTask task) {
        EXECUTOR.execute(task);
    }

    public static void runInBackground(BackgroundTask task) {
        execute(task);
    }

    /**
     * Runs at once when already on the main thread.
     */
    public static void runOnMainThread(MainThreadTask task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
