/*
 * AsyncTask base that registers itself with a tracker in onPreExecute and unregisters in
 * onPostExecute, so the tracker's cancelAll() can reach tasks still running. Subclasses overriding
 * onPostExecute must call super, or the task stays registered.
 */
package net.milalio.milalio.thirdsdk.wxentry.task;

import android.os.AsyncTask;

public abstract class TrackedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final TaskTracker tracker;

    public TrackedAsyncTask(TaskTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        tracker.add(this);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        tracker.remove(this);
    }
}
