/*
 * Downloads a file to a given path through DownloadHelper and forwards FileDownloader events to
 * the registered callbacks. start and download both go straight to DownloadHelper.start, so the
 * base class's startDownload route and its per-url data are not used here. ProgressCallback is one
 * such callback, plugged in with setProgressCallback: it shows a progress notification and
 * installs the finished apk.
 */
package net.milalio.milalio.common.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

import net.milalio.milalio.R;
import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.utils.DeviceUtils;
import net.milalio.milalio.utils.UpgradeUtil;

/**
 * Plain file downloader (the app upgrade): saves a url to the given path and reports to its
 * callback and its progress callback.
 */
public class DownloadCallbacks extends DownloadEventHub {
    private DownloadCallback progressCallback;

    public void setProgressCallback(DownloadCallback callback) {
        // Removes the previous progress callback before adding the new one, so at most one
        // callback set here stays registered; a null argument just removes the old one.
        removeCallback(progressCallback);
        progressCallback = callback;
        addCallback(callback);
    }

    public void download(String url, String path, Object... data) {
        // Stores the FileDownloader task id under url.hashCode() so that pause(url) can find it;
        // the data arguments are not kept.
        taskMap.put(url.hashCode(), DownloadHelper.start(url, path, this));
    }

    /**
     * Not used: this downloader always needs the target path, which start and download pass on.
     */
    @Override
    protected void startDownload(String url, Object... data) {
        throw new IllegalStateException("DownloadCallbacks needs a path: call download(url, path, data)");
    }

    @Override
    public void start(String url, String path, Object... data) {
        download(url, path, data);
    }

    @Override
    protected void onConnected(BaseDownloadTask task, int soFarBytes, int totalBytes, Object... data) {
        notifyConnected(task);
    }

    @Override
    protected void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {
        notifyProgress(task, soFarBytes, totalBytes, percent);
    }

    @Override
    protected void onCompleted(BaseDownloadTask task) {
        notifyCompleted(task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // The base handler logs the error and drops the task id before the callbacks hear of it.
        super.error(task, e);
        notifyError(task);
    }

    /**
     * Shows the download's progress in a notification and installs the apk when it is done.
     */
    public static class ProgressCallback extends DownloadCallback {
        /**
         * A single fixed id, so each progress update replaces the same notification.
         */
        private static final int NOTIFICATION_ID = 20180411;
        private final Context context;
        private final NotificationManager manager;
        private final NotificationCompat.Builder builder;

        public ProgressCallback(Context context) {
            this.context = context.getApplicationContext();
            String channelId = context.getString(R.string.app_name);
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O on; older versions use the builder
            // without one.
            if (manager != null && DeviceUtils.isAtLeastOreo()) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(channelId)
                    .setOnlyAlertOnce(true);
        }

        @Override
        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {
            if (manager != null) {
                // The bar's maximum is 100, so percent is shown directly: 42 gives a bar that is
                // 42% full and the text "42%".
                manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, false).setContentText(percent + "%").build());
            }
        }

        @Override
        public void onCompleted(BaseDownloadTask task) {
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
            }
            // The notification is removed first, then the apk is installed from the path
            // FileDownloader saved it to.
            UpgradeUtil.getInstance().installApk(context, new File(task.getPath()));
        }

        @Override
        public void onError(String url, String path) {
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
            }
        }
    }
}
