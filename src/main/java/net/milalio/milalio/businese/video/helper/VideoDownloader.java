/*
 * Queues video downloads, keeps their records in the local download database, and relays engine
 * events to one listener. download looks up a record by original URL. If that record already holds
 * a resolved URL, the video is enqueued at once; otherwise the URL comes from the video-info
 * request, or from the original URL when isSDCardFull is true, and a fresh record is saved before
 * enqueuing. start and stop attach and detach the internal callback on the engine, so listener
 * events flow only between those calls. The remaining methods pass straight through to the engine
 * or to VideoDownloadManager.
 */
package net.milalio.milalio.businese.video.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.liulishuo.filedownloader.BaseDownloadTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.businese.mine.adapter.VideoDownloadQueue;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.download.DownloadEngine;
import net.milalio.milalio.common.download.DownloaderFactory;
import net.milalio.milalio.common.download.DownloadEventHub.DownloadCallback;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.VideoRealInfoEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.Md5Util;
import net.milalio.milalio.utils.StorageUtils;

public class VideoDownloader {

    /**
     * Computed once when the class loads, with a trailing separator so buildSavePath can append a
     * file name directly.
     */
    public static final String saveDir = StorageUtils.getVideoDir().getAbsolutePath().concat(File.separator);
    private DownloadEngine engine;

    public interface DownloadListener {
        void onStart(String url, String path, int taskId);
        void onProgress(BaseDownloadTask task, int current, int totalSmall, int totalBig);
        void onPaused(String originUrl);
        void onCompleted(String originalUrl, String path);
    }

    /**
     * Forwards each engine event to the current listener and drops it when none is set. The
     * listener field is read on each event, so setListener can swap it while the callback is
     * attached.
     */
    private DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onStart(BaseDownloadTask task) {
            if(listener != null){
                listener.onStart(task.getUrl(), task.getPath(), task.getId());
            }

        }

        @Override
        public void onProgress(BaseDownloadTask task, int current, int totalSmall, int totalBig) {
            if(listener != null){
                listener.onProgress(task, current, totalSmall, totalBig);
            }
        }

        @Override
        public void onPaused(String key) {
            if(listener != null){
                listener.onPaused(key);
            }
        }

        @Override
        public void onCompleted(String originUrl, String path) {
            if(listener != null){
                listener.onCompleted(originUrl, path);
            }
        }
    };

    private DownloadListener listener;

    public VideoDownloader(Context context){
        engine = DownloaderFactory.getVideoDownloader(context);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start(){
        engine.addCallback(callback);
    }

    public void stop(){
        engine.removeCallback(callback);
    }

    /**
     * An existing record with an empty resolved URL, as saved after a failed lookup, goes back
     * through the lookup, so calling download again re-requests the video info.
     */
    public void download(final String url, final int id, final String title, final String thumbUrl, final int totalSize , final boolean isSDCardFull){
        if(TextUtils.isEmpty(url)){
            return;
        }
        final VideoDownloadRecord record = findByUrl(url);
        if(null == record || TextUtils.isEmpty(record.getUrl())){
            if(isSDCardFull){
                // Saving and enqueuing use two separate records built from the same arguments; on
                // this path the original URL doubles as the download URL.
                saveRecord(createRecord(url, url, id, title, thumbUrl, totalSize));
                VideoDownloadQueue.getInstance().enqueueAndStartCache(engine, createRecord(url, url, id, title, thumbUrl, totalSize));
            }else {
                // The result arrives later in the ResponseListener, and nothing is enqueued until
                // then.
                VideoApi.getInstance().getVideoRealInfo(id, url, new ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        handleRealInfo((BaseEntity) o);
                    }

                    public void handleRealInfo(BaseEntity baseEntity){
                        if (baseEntity.isSuccess()) {
                            final VideoRealInfoEntity data = (VideoRealInfoEntity) baseEntity.getData();
                            if(null != data){
                                final String realUrl = data.getUrl();
                                saveRecord(createRecord(url, realUrl, id, title, thumbUrl, totalSize));
                                VideoDownloadQueue.getInstance().enqueueAndStartCache(engine, createRecord(url, realUrl, id, title, thumbUrl, totalSize));
                            }else{
                                // A lookup that returns no data, fails, or errors saves a record
                                // with an empty URL and reports onCompleted with a null path
                                // instead of enqueuing.
                                saveRecord(createRecord(url, "", id, title, thumbUrl, totalSize));
                                if(listener != null){
                                    listener.onCompleted(url, null);
                                }
                            }
                        }else{
                            saveRecord(createRecord(url, "", id, title, thumbUrl, totalSize));
                            if(listener != null){
                                listener.onCompleted(url, null);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        saveRecord(createRecord(url, "", id, title, thumbUrl, totalSize));
                        if(listener != null){
                            listener.onCompleted(url, null);
                        }
                    }
                });
            }
        }else{
            // The existing record is neither saved again nor announced; a new record, stamped with
            // the current time, is enqueued using the stored resolved URL.
            VideoDownloadQueue.getInstance().enqueueAndStartCache(engine, createRecord(url, record.getUrl(), id, title, thumbUrl, totalSize));
        }
    }

    private VideoDownloadRecord createRecord(String originalUrl, String url, int id, String title, String thumbUrl, int totalSize) {
        VideoDownloadRecord record = new VideoDownloadRecord();
        record.setId(String.valueOf(id));
        record.setTitle(title);
        record.setOriginalUrl(originalUrl);
        record.setUrl(url);
        record.setAlreadySize(0);
        record.setTotalSize(totalSize);
        record.setSave_path(buildSavePath(originalUrl));
        record.setThumb_url(thumbUrl);
        // Every new record starts in state 4 with zero bytes downloaded.
        record.setState(4);
        record.setUserId(String.valueOf(AccountUtil.getUserId()));
        record.setCreateTime(System.currentTimeMillis());
        // Update time starts equal to creation time.
        record.setUpdateTime(record.getCreateTime());
        return record;
    }

    /**
     * The file name is the MD5 hex of the original URL, so the same video maps to the same path
     * whatever its resolved URL; two downloads of one URL target one file. An empty URL throws
     * NullPointerException.
     */
    private String buildSavePath(String adjustUrl) {
        if(TextUtils.isEmpty(adjustUrl)){
            throw new NullPointerException("video url can't be null.");
        }
        return saveDir + Md5Util.md5Hex(adjustUrl);
    }

    public void enqueue(String adjustUrl, VideoDownloadRecord record) {
        engine.start(adjustUrl, record.getSave_path(), record);
    }

    private void saveRecord(VideoDownloadRecord record) {
        VideoDownloadManager.getInstance().insertOrReplace(record);

        // Every save posts VIDEO_DOWNLOAD_ADD with the record id, including the empty-URL records
        // saved when the lookup fails.
        EventMsg msg = new EventMsg(EventMsg.VIDEO_DOWNLOAD_ADD, record.getId());
        EventBus.getDefault().post(msg);
    }

    public void deleteRecord(String url){
        VideoDownloadManager.getInstance().delete(url);
    }

    public void pause(String adjustUrl) {
        engine.pause(adjustUrl);
    }

    public void pauseAll() {
        engine.pauseAll();
    }

    public boolean isDownloading(String id, String adjustUrl) {
        return engine.isDownloading(id, adjustUrl);
    }

    public List<VideoDownloadRecord> listByState(int state) {
        return VideoDownloadManager.getInstance().findAll(state);
    }

    public List<VideoDownloadRecord> listAll() {
        return VideoDownloadManager.getInstance().findAll();
    }

    /**
     * Returns -1 when no record has this id.
     */
    public int getState(int id) {
        VideoDownloadRecord record = VideoDownloadManager.getInstance().find(id);
        if(null != record){
            return record.getState();
        }else{
            return -1;
        }
    }

    public VideoDownloadRecord findRecord(int id) {
        return VideoDownloadManager.getInstance().find(id);
    }

    public VideoDownloadRecord findByUrl(String url){
        return VideoDownloadManager.getInstance().findByOriginalUrl(url);
    }

    public VideoDownloadRecord findRecordByKey(String id) {
        return VideoDownloadManager.getInstance().find(id);
    }

    public void updateState(String id, int state) {
        VideoDownloadManager.getInstance().updateDownloadState(id, state);
    }

    public void updateStateById(int id, int state, boolean isSdCardFull) {
        VideoDownloadManager.getInstance().updateDownloadState(id, state, isSdCardFull);
    }
}
