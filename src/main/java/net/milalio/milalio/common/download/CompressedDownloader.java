/*
 * Downloads a compressed file to a ".tmp" path in the download directory, renames it to ".zip"
 * when the download completes, then unzips it on a pool thread into a folder named after the
 * file's base name. Connection and progress events pass straight to listeners. Listeners hear of
 * completion only after a successful unzip, and of an error from either the download or a failed
 * unzip. CleanupListener deletes the file at the reported path on error.
 */
package net.milalio.milalio.common.download;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.entity.CompressedFileEntity;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.StorageUtils;

public class CompressedDownloader extends DownloadEventHub {
    private static final String TAG = CompressedDownloader.class.getSimpleName();
    /**
     * Set by the latest startDownload. Rename and unzip take the name from the task's own path.
     */
    private String fileName;

    @Override
    protected void startDownload(String url, Object... data) {
        // data[0] must be a CompressedFileEntity. Empty data or another type throws here, before
        // any download starts.
        CompressedFileEntity entity = (CompressedFileEntity) data[0];
        fileName = entity.getName();
        // An entity named "maps" downloads to "maps.tmp" in the download directory.
        DownloadHelper.start(url, new File(StorageUtils.getDownloadDir(), fileName + ".tmp").getAbsolutePath(), this);
    }

    @Override
    protected void onConnected(BaseDownloadTask task, int soFarBytes, int totalBytes, Object... apiModel) {
        notifyConnected(task);
    }

    @Override
    protected void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {
        notifyProgress(task, soFarBytes, totalBytes, percent);
    }

    @Override
    protected void onCompleted(BaseDownloadTask task) {
        LogUtils.v(TAG, "onCompleted...");
        // The rename runs before the unzip task is queued, so UnzipTask reads the ".zip" path. If
        // the rename fails, the path stays on ".tmp" and that file is unzipped instead.
        renameToZip(task);
        new UnzipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        notifyError(task);
    }

    private void renameToZip(BaseDownloadTask task) {
        LogUtils.v(TAG, "rename...");
        File file = new File(task.getPath());
        File newFile = new File(StorageUtils.getDownloadDir(), baseName(task) + ".zip");

        // A zip left by an earlier download with the same name is removed so the renamed file can
        // take its place.
        if (newFile.exists()) {
            StorageUtils.deleteFile(newFile);
        }

        // The task path moves only when the rename succeeds.
        if (file.renameTo(newFile)) {
            task.setPath(newFile.getPath());
        }
    }

    /**
     * Strips the last extension: "maps.tmp" and "maps.zip" both give "maps", "a.b.zip" gives
     * "a.b", and a name with no dot is returned whole.
     */
    private static String baseName(BaseDownloadTask task) {
        String name = new File(task.getPath()).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    private class UnzipTask extends AsyncTask<BaseDownloadTask, Void, BaseDownloadTask> {

        @Override
        protected BaseDownloadTask doInBackground(BaseDownloadTask... tasks) {
            LogUtils.v(TAG, "OnUnzipTask >>> doInBackground...");
            BaseDownloadTask task = tasks[0];
            File in = new File(task.getPath());
            File out = new File(StorageUtils.getDownloadDir() + File.separator + baseName(task));
            if (!out.exists()) {
                out.mkdir();
            }
            if (StorageUtils.unzip(in.getAbsolutePath(), out.getAbsolutePath())) {
                notifyCompleted(task);
                LogUtils.v(TAG, "OnUnzipTask >>> unZip success...");
            } else {
                // On failure the partly filled output folder is removed. Either way, listeners are
                // notified from the pool thread, not the main thread.
                StorageUtils.deleteFile(out);
                notifyError(task);
                LogUtils.v(TAG, "OnUnzipTask >>> unZip error!!!");
            }
            return task;
        }

    }

    public static class CleanupListener extends DownloadEventHub.DownloadCallback {

        @Override
        public void onConnected(String url) {

        }

        @Override
        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int percent) {

        }

        @Override
        public void onCompleted(BaseDownloadTask task) {

        }

        @Override
        public void onError(String url, String path) {
            StorageUtils.deleteFile(new File(path));
        }
    }

}
