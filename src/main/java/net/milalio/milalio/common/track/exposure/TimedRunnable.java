package net.milalio.milalio.common.track.exposure;

import android.os.Handler;

/**
 * Runs the task, then posts itself again on the handler after period milliseconds, until the
 * handler's callbacks are removed.
 */
public class TimedRunnable implements Runnable {

    private final Handler handler;
    private final long period;
    private final Runnable task;

    public TimedRunnable(Handler handler, long period, Runnable task) {
        this.handler = handler;
        this.period = period;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        handler.postDelayed(this, period);
    }
}
