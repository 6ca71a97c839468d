/*
 * Relays FileDownloader's callbacks, received as a FileDownloadListener, to the screens registered
 * as DownloadListener. A single instance comes from getInstance. Start and progress events are
 * passed on as they arrive, and completion is reported as one last progress event, so screens need
 * only these two methods.
 */
package net.milalio.milalio.utils;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One listener for file downloads that passes their start and progress on to the registered
 * screens.
 */
public class DownloadManager extends FileDownloadListener {

    public interface DownloadListener {
        void onDownloadStarted(BaseDownloadTask task);

        void onDownloadProgress(BaseDownloadTask task, int sofar, int total, int speed);
    }

    private static DownloadManager instance;

    /**
     * A copy-on-write list iterates over a snapshot, so a screen may add or remove itself inside a
     * callback without a ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        // Null is ignored, and a screen added twice stays in once, so it never gets every event
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void started(BaseDownloadTask task) {
        for (DownloadListener l : listeners) {
            l.onDownloadStarted(task);
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        for (DownloadListener l : listeners) {
            l.onDownloadProgress(task, soFarBytes, totalBytes, task.getSpeed());
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Completion reuses the progress callback with sofar and total both set to the task's
        // total size, so a bar fed from it ends full (for 2048 bytes, 2048 of 2048).
        for (DownloadListener l : listeners) {
            l.onDownloadProgress(task, task.getSmallFileTotalBytes(), task.getSmallFileTotalBytes(), task.getSpeed());
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
