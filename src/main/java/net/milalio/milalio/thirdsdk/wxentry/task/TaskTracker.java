package net.milalio.milalio.thirdsdk.wxentry.task;

import android.os.AsyncTask;

/**
 * Interface for observing AsyncTask execution.
 */
public interface TaskTracker {

    /**
     * Cancels every task that was added and not yet removed.
     */
    void cancelAll();

    /**
     * Called from TrackedAsyncTask.onPreExecute.
     */
    void add(AsyncTask task);

    void remove(AsyncTask task);
}
