/*
 * Writes each download event to VideoDownloadManager off the calling thread: the connect record
 * through SaveRecordTask, progress on an RxJava io thread, pause and error states through
 * UpdateStateTask, and the finished file through SaveKeyTask. Each AsyncTask registers itself with
 * addAsyncTask before running and removes itself when done. init must run before a download
 * completes, because SaveKeyTask uses the codec and key manager it sets;
 * DownloaderFactory.getVideoDownloader calls it.
 */
package net.milalio.milalio.common.download;

import android.content.Context;
import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.db.download.videokey.VideoKey;
import net.milalio.milalio.db.download.videokey.VideoKeyManager;
import net.milalio.milalio.utils.VideoEncryptUtils;
import net.milalio.milalio.utils.VideoKeyUtils;
import net.milalio.milalio.utils.VideoKeyUtils.KeyCodec;

/**
 * Mirrors download progress and state into VideoDownloadManager. On completion it encrypts the
 * file and stores its encoded key. Completion reaches listeners once that key is saved; an error
 * once its state is written.
 */
public class VideoDownloader extends DownloadEventHub {
    /**
     * Both fields stay null until init, and its first call sets them together.
     */
    private VideoKeyManager keyManager;
    private KeyCodec crypto;

    void init(Context context) {
        // The null check makes init act once, so later calls with another Context change nothing.
        if (this.crypto == null) {
            this.keyManager = new VideoKeyManager(context);
            // The same seed literal is stored next to every key row that SaveKeyTask writes.
            this.crypto = VideoKeyUtils.createKeyCodec("KEY_SEED_PLACEHOLDER");
        }
    }

    @Override
    protected void startDownload(String url, Object... data) {
        VideoDownloadRecord record = (VideoDownloadRecord) data[0];
        // Entries are keyed by the URL's hash, so starting the same URL again replaces its earlier
        // task entry.
        this.taskMap.put(url.hashCode(), DownloadHelper.start(url, record.getSave_path(), this));
    }

    @Override
    protected void onConnected(BaseDownloadTask task, final int soFarBytes, final int totalBytes, Object... data) {
        // data[0] must be a VideoDownloadRecord, or the cast throws.
        VideoDownloadRecord record = (VideoDownloadRecord) data[0];
        // A zero or negative total, as for an unknown length, keeps whatever total the record
        // already holds.
        if (totalBytes > 0) {
            record.setTotalSize(totalBytes);
        }
        record.setAlreadySize(soFarBytes);
        // State 0 is written on connect; pause writes 3 and error writes 2.
        record.setState(0);
        record.setUrl(task.getUrl());
        // With insert true, the whole record is inserted or replaced rather than only its size
        // updated.
        new SaveRecordTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, record);
    }

    @Override
    protected void onProgress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes, final int percent) {
        // The first doOnNext runs on the calling thread before observeOn, so listeners get
        // progress at once. Only the database write moves to the io scheduler, and any failure
        // there is just printed.
        Observable.just(task).doOnNext(new Consumer<BaseDownloadTask>() {
            @Override
            public void accept(BaseDownloadTask t) throws Exception {
                VideoDownloader.this.notifyProgress(task, soFarBytes, totalBytes, percent);
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<BaseDownloadTask>() {
            @Override
            public void accept(BaseDownloadTask t) throws Exception {
                VideoDownloadManager.getInstance().update(task.getUrl(), soFarBytes);
            }
        }).subscribe(new Consumer<BaseDownloadTask>() {
            @Override
            public void accept(BaseDownloadTask t) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onCompleted(BaseDownloadTask task) {
        VideoKeyUtils.logInfo("download onCompleted: url = " + task.getUrl());
        // Listeners are not told here; SaveKeyTask notifies them after encryption and the key
        // write.
        new SaveKeyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.paused(task, soFarBytes, totalBytes);
        // This adds no listener call beyond super's; it writes paused state 3 in the background.
        new UpdateStateTask(task.getUrl(), 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void error(final BaseDownloadTask task, Throwable e) {
        super.error(task, e);
        // Listeners get the error once state 2 is written, whatever other task is pending.
        new UpdateStateTask(task.getUrl(), 2) {
            @Override
            protected void finish(Void v) {
                super.finish(v);
                VideoDownloader.this.notifyError(task);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * finish is the hook that runs on the main thread after the write. An override must call
     * super.finish so the task is removed from the hub's list.
     */
    protected class UpdateStateTask extends AsyncTask<Void, Void, Void> {
        protected final String url;
        protected final int state;

        public UpdateStateTask(String url, int state) {
            this.url = url;
            this.state = state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VideoDownloader.this.addAsyncTask(this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return updateState(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finish(aVoid);
        }

        protected void finish(Void aVoid) {
            super.onPostExecute(aVoid);
            VideoDownloader.this.removeAsyncTask(this);
        }

        /**
         * Runs on the pool thread through doInBackground.
         */
        protected Void updateState(Void... voids) {
            VideoDownloadManager.getInstance().updateDownloadState(this.url, this.state);
            return null;
        }
    }

    /**
     * With insert true, data[0] is a VideoDownloadRecord; with insert false, data[0] must be the
     * URL string and data[1] an Integer size.
     */
    private class SaveRecordTask extends AsyncTask<Object, Void, Void> {
        final boolean insert;

        public SaveRecordTask(boolean insert) {
            this.insert = insert;
        }

        @Override
        protected void onPreExecute() {
            VideoDownloader.this.addAsyncTask(this);
        }

        @Override
        protected Void doInBackground(Object... objects) {
            return save(objects);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaved(aVoid);
        }

        protected Void save(Object... data) {
            if (this.insert) {
                VideoDownloadManager.getInstance().insertOrReplace((VideoDownloadRecord) data[0]);
            } else {
                VideoDownloadManager.getInstance().update((String) data[0], (Integer) data[1]);
            }
            return null;
        }

        protected void onSaved(Void v) {
            VideoDownloader.this.removeAsyncTask(this);
        }
    }

    private class SaveKeyTask extends AsyncTask<BaseDownloadTask, Void, BaseDownloadTask> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            VideoDownloader.this.addAsyncTask(this);
        }

        @Override
        protected BaseDownloadTask doInBackground(BaseDownloadTask... baseDownloadTasks) {
            return saveKey(baseDownloadTasks);
        }

        protected BaseDownloadTask saveKey(BaseDownloadTask... baseDownloadTasks) {
            BaseDownloadTask task = baseDownloadTasks[0];
            // A fresh key is generated for each completed download.
            String key = VideoDownloader.this.crypto.generateKey();
            String encrypt;
            try {
                // Every Java platform must support UTF-8, so the catch is not expected to run. If
                // encryption itself throws, the exception leaves doInBackground, and neither the
                // done state nor the completion notice follows.
                encrypt = new String(VideoEncryptUtils.encryptFile(task.getPath(), key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            String encodeKey = VideoDownloader.this.crypto.encodeWithMeta(encrypt);
            // The key row is keyed by file path, so a later download to the same path replaces it.
            VideoDownloader.this.keyManager.insertOrReplace(new VideoKey(task.getPath(), "KEY_SEED_PLACEHOLDER", encodeKey));
            // The record is marked done only after its key row is written.
            VideoDownloadManager.getInstance().updateDownloadDone(task.getUrl());
            return task;
        }

        @Override
        protected void onPostExecute(BaseDownloadTask task) {
            onKeySaved(task);
        }

        protected void onKeySaved(BaseDownloadTask task) {
            // Its key and done state are written, so listeners hear of it whatever other task is
            // pending.
            VideoDownloader.this.removeAsyncTask(this);
            VideoDownloader.this.notifyCompleted(task);
        }
    }
}
