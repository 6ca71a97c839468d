/*
 * Adapts FileDownloader's listener events to downloader hooks and passes results on to
 * DownloadCallback instances. start records the caller's extra data per url and calls the
 * subclass's startDownload; when FileDownloader reports the connection, that data is handed to
 * onConnected. Subclasses fill taskMap with task ids so pause can find a url's task, and the base
 * class drops the id on completion, pause and error. The notify helpers are for subclasses to call
 * from their hooks, while started and paused reach the callbacks directly.
 */
package net.milalio.milalio.common.download;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.utils.LogUtils;

/**
 * Base of the app's downloaders: turns FileDownloader events into the subclass hooks and passes
 * results on to the registered callbacks. The data given with a url at start comes back with its
 * connect event.
 */
public abstract class DownloadEventHub extends FileDownloadListener implements DownloadEngine {
    private static final String TAG = "DownloadEventHub";

    /**
     * url.hashCode() to FileDownloader task id.
     */
    protected final Map<Integer, Integer> taskMap = new HashMap<>();
    /**
     * Holds the extra data per url from start; an entry is removed only when its download
     * completes.
     */
    private final Map<String, Object[]> dataMap = new HashMap<>();
    /**
     * Every access synchronizes on the set itself.
     */
    private final Set<AsyncTask> asyncTasks = new HashSet<>();
    /**
     * A copy-on-write list, so a callback can add or remove callbacks while a notify loop is
     * iterating without breaking that loop.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    protected abstract void startDownload(String url, Object... data);

    protected abstract void onConnected(BaseDownloadTask task, int soFarBytes, int totalBytes, Object... data);

    protected abstract void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent);

    protected abstract void onCompleted(BaseDownloadTask task);

    @Override
    public void start(String url, String path, Object... data) {
        // Data is stored before startDownload so that a quick connect event can still find it;
        // path is not passed on, so a downloader that needs it overrides start.
        dataMap.put(url, data);
        startDownload(url, data);
    }

    @Override
    public void enqueue(String url, String path, Object... data) {
        start(url, path, data);
    }

    @Override
    public void pause(String url) {
        Integer id = taskMap.get(url.hashCode());
        if (id != null) {
            DownloadHelper.pause(id);
        }
    }

    @Override
    public void pauseAll() {
        DownloadHelper.pauseAll();
    }

    @Override
    public boolean isDownloading(String url, String path) {
        return DownloadHelper.isDownloading(url, path);
    }

    @Override
    public void addCallback(DownloadCallback callback) {
        // Null and an already registered callback are ignored, so each callback hears an event
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Replaces every registered callback with this one.
     */
    public void setCallback(DownloadCallback callback) {
        callbacks.clear();
        addCallback(callback);
    }

    protected void addAsyncTask(AsyncTask task) {
        synchronized (asyncTasks) {
            asyncTasks.add(task);
        }
    }

    protected void removeAsyncTask(AsyncTask task) {
        synchronized (asyncTasks) {
            asyncTasks.remove(task);
        }
    }

    /**
     * True while any helper task added with addAsyncTask has not yet been removed.
     */
    protected boolean hasPendingTasks() {
        synchronized (asyncTasks) {
            return !asyncTasks.isEmpty();
        }
    }

    protected void notifyConnected(BaseDownloadTask task) {
        for (DownloadCallback callback : callbacks) {
            callback.onConnected(task.getUrl());
        }
    }

    protected void notifyProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {
        for (DownloadCallback callback : callbacks) {
            callback.onProgress(task, soFarBytes, totalBytes, percent);
        }
    }

    protected void notifyCompleted(BaseDownloadTask task) {
        // Each callback gets both completion overloads: first the one with the task, then the one
        // with url and path.
        dataMap.remove(task.getUrl());
        for (DownloadCallback callback : callbacks) {
            callback.onCompleted(task);
            callback.onCompleted(task.getUrl(), task.getPath());
        }
    }

    protected void notifyError(BaseDownloadTask task) {
        for (DownloadCallback callback : callbacks) {
            callback.onError(task.getUrl());
            callback.onError(task.getUrl(), task.getPath());
        }
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void started(BaseDownloadTask task) {
        for (DownloadCallback callback : callbacks) {
            callback.onStart(task);
        }
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Object[] data = dataMap.get(task.getUrl());
        // Without stored data the hook gets an empty array, never null.
        onConnected(task, soFarBytes, totalBytes, data == null ? new Object[0] : data);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The product is taken in long so that large files don't overflow int: 30,000,000 of
        // 60,000,000 bytes gives 3,000,000,000 before dividing, then 50. An unknown or zero total
        // gives 0.
        int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
        onProgress(task, soFarBytes, totalBytes, percent);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // The id is dropped before the subclass hook runs, so pause(url) no longer finds a
        // finished task.
        taskMap.remove(task.getUrl().hashCode());
        onCompleted(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Pausing frees the url's task id but keeps its start data.
        taskMap.remove(task.getUrl().hashCode());
        for (DownloadCallback callback : callbacks) {
            callback.onPaused(task.getUrl());
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        LogUtils.e(TAG, "download error: " + task.getUrl() + " " + e);
        // Callbacks hear of an error only through notifyError, which subclasses call from their
        // own error handling.
        taskMap.remove(task.getUrl().hashCode());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    /**
     * Receives a downloader's events; override only those wanted.
     */
    public abstract static class DownloadCallback {

        public void onStart(BaseDownloadTask task) {
        }

        public void onConnected(String url) {
        }

        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {
        }

        public void onPaused(String url) {
        }

        public void onCompleted(BaseDownloadTask task) {
        }

        public void onCompleted(String url, String path) {
        }

        public void onError(String url) {
        }

        public void onError(String url, String path) {
        }
    }
}
