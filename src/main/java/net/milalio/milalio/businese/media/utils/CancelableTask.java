/*
 * A Runnable that skips its onExecute body if cancel was called before run; the flag is atomic, so
 * cancel may come from another thread, but a body already running is not stopped.
 */
package net.milalio.milalio.businese.media.utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可取消的任务
 */

public abstract class CancelableTask implements Runnable {

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public CancelableTask() {
    }

    public void cancel() {
        cancelled.set(true);
    }

    @Override
    public void run() {
        if (!cancelled.get()) {
            onExecute();
        }
    }

    protected abstract void onExecute();
}
