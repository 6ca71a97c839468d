// Stand-in for heaven7 android-common-util (com.heaven7.core.util), which no registry here serves.
package com.heaven7.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Owns a worker thread: messages sent to {@link #mWorkHandler} are handled by
 * {@link #processMessageInWorkThread}, those sent to {@link #mMainHandler} by {@link #processMessageInMainThread}.
 */
public abstract class AsyncManager {

    protected final Handler mWorkHandler;
    protected final Handler mMainHandler;

    public AsyncManager() {
        HandlerThread thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        mWorkHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessageInWorkThread(msg);
            }
        };
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessageInMainThread(msg);
            }
        };
    }

    /** Returns true when the message was handled. */
    protected abstract boolean processMessageInWorkThread(Message msg);

    /** Returns true when the message was handled. */
    protected abstract boolean processMessageInMainThread(Message msg);
}
