/*
 * Wraps the FileDownloader library behind static calls. init sets the library up to open its
 * connections through an OkHttp client. The other methods reach that setup through
 * FileDownloader.getImpl(), so init has to run before them. A download is identified either by the
 * id that start returns or by its url and path pair.
 */
package net.milalio.milalio.api;

import android.app.Application;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadHelper {

    public static void init(Application app) {
        // Connect, read and write timeouts are all 60 seconds (60,000 ms) for every download
        // connection.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60_000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60_000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60_000, TimeUnit.MILLISECONDS);
        FileDownloader.init(app, new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new OkHttp3Connection.Creator(builder)));

    }

    public static void pause(int taskId) {
        FileDownloader.getImpl().pause(taskId);
    }

    /**
     * Returns the task id that pause expects. A failing download is retried automatically up to 3
     * times.
     */
    public static int start(String url, String filePath, FileDownloadListener listener) {
        return FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setListener(listener)
                .setAutoRetryTimes(3)
                .start();
    }

    public static void pauseAll() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Looks up the task by the same url and path pair that was given to start.
     */
    public static boolean isDownloading(String url, String path) {
        // isIng is true only while the task is in one of the library's in-progress states, so this
        // returns false for a paused, completed or failed task.
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(url, path));
    }

    /**
     * Implements every callback as a no-op, so a caller can subclass it and override only the
     * events it needs.
     */
    public static class EmptyDownloadListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {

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
}
