/*
 * Measures how long a page stays shown by running a repeating timer on the inherited work handler
 * and reporting the running total to a ReachTimeListener. beginAsyncCheck resets the counters and
 * schedules CheckTask. Each run adds the last step to the total, reports it, picks a longer next
 * step and reposts itself until stopCheck clears the checking flag. The start, stop and timer
 * paths all take this recorder's own lock.
 */
package net.milalio.milalio.common.track;

import android.os.Message;

import com.heaven7.core.util.AsyncManager;
import com.heaven7.core.util.Logger;

import net.milalio.milalio.common.track.exposure.TimedRunnable;

/**
 * 在页面停留期间按递增的间隔回调累计的在线时长。
 */
/* package */class CountDownOnlineRecorder extends AsyncManager {

    //count cost time
    private int stepSeconds;
    /**
     * Running total reported to the listener; it is reset only when a new check begins.
     */
    private int elapsedSeconds;
    private final CheckTask checkTask;
    private boolean checking;
    private String pageName;
    /**
     * Counts timer ticks; nextStepSeconds reads it to choose the next interval, and stopCheck sets
     * it to zero.
     */
    private int pageMillis;
    private final ReachTimeListener listener;

    public CountDownOnlineRecorder(ReachTimeListener listener) {
        checkTask = new CheckTask();
        this.listener = listener;
    }

    public synchronized void beginAsyncCheck(String pageName) {
        Logger.i("Track_CountDownOnlineRecorder", "beginAsyncCheck", "pageName = " + pageName);
        if (checking) {
            if (this.pageName != null) {
                Logger.w("Track_CountDownOnlineRecorder", "beginAsyncCheck",
                        "you must call stopCheck() first, pageName = " + this.pageName);
            }
            // Restarting cancels the pending tick, so only one timer chain runs per recorder.
            stopCheck();
        }
        checking = true;
        this.pageName = pageName;
        this.elapsedSeconds = 0;
        this.pageMillis = 1;
        this.stepSeconds = (10 / 2);
        mWorkHandler.postDelayed(checkTask, stepSeconds * 1000);
    }

    public synchronized void stopCheck() {
        Logger.i("Track_CountDownOnlineRecorder", "stopCheck", "pageName = " + pageName);
        // Removing the callback cancels a queued tick; a tick that is already running sees
        // checking false under the lock and does not repost.
        mWorkHandler.removeCallbacks(checkTask);
        pageName = null;
        pageMillis = 0;
        stepSeconds = 0;
        checking = false;
    }

    /**
     * 开始异步执行 runnable
     */
    public void asyncPost(Runnable runnable) {
        if (!mWorkHandler.post(runnable)) {
            Logger.w("Track_CountDownOnlineRecorder", "asyncPost",
                    "failed");
        }
    }

    /**
     * 延迟 initdelay 之后以 period 为周期执行 runnable
     */
    public void asyncPostAtFixRate(long initdelay, long period, Runnable runnable) {
        if (!mWorkHandler.postDelayed(new TimedRunnable(mWorkHandler, period, runnable),
                initdelay)) {
            Logger.w("Track_CountDownOnlineRecorder", "asyncPostAtFixRate",
                    "initdelay = " + initdelay + " ,period = " + period);
        }
    }

    @Override
    protected boolean processMessageInWorkThread(Message msg) {
        // Returns false for every message; this recorder only does work through posted runnables.
        return false;
    }

    @Override
    protected boolean processMessageInMainThread(Message msg) {
        return false;
    }

    private int nextStepSeconds() {
        int step = 0;
        switch (pageMillis) {
            case 0:
                step = 0;
                break;
            case 1:
                step = 5;
                break;
            default:
                // Each later interval grows by 10 seconds and is capped at 60. Steps run 5, 15,
                // 25, 35, 45, 55, 60, 60, so the totals reported are 5, 20, 45, 80, 125, 180, 240
                // seconds.
                step = stepSeconds + 10;
                if (step > 60) {
                    step = 60;
                }
                break;
        }
        return step;
    }

    private synchronized void onReachTime(int totalTimeInSeconds) {
        Logger.i("Track_CountDownOnlineRecorder", "onReachTime",
                "page = " + pageName + " , totalTimeInSeconds = " + totalTimeInSeconds + " seconds");
        if (listener != null) {
            // The listener is called on the work thread while this recorder's lock is held.
            listener.onReachTime(pageName, totalTimeInSeconds);
        }

    }

    public interface ReachTimeListener {
        /**
         * called when reach time.
         *
         * @param pageName           name of page.  e.g. milalio/me
         * @param totalTimeInSeconds total time , unit is seconds.
         */
        void onReachTime(String pageName, int totalTimeInSeconds);
    }

    private class CheckTask implements Runnable {

        volatile boolean running;

        @Override
        public void run() {
            running = true;
            synchronized (CountDownOnlineRecorder.this) {
                if (!checking) {
                    running = false;
                    return;
                }
                // stepSeconds still holds the delay that just elapsed, so it must be added before
                // nextStepSeconds replaces it.
                elapsedSeconds += stepSeconds;
                onReachTime(elapsedSeconds);
                pageMillis += 1;
                stepSeconds = nextStepSeconds();
                mWorkHandler.postDelayed(this, stepSeconds * 1000);
            }
            running = false;
        }
    }
}
