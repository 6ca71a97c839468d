/*
 * Extends a media player view so that it plays a video from one of three sources: a downloaded
 * file, a real URL fetched from ApiClient4, or a direct URL held on the entity. Downloaded files
 * go to a VideoKeyVerifyTask on the thread pool. Remote files go through transferRealUrl, and
 * direct URLs go straight to setVideoUrl. playVideoBylocalServer can serve a stream from a
 * NanoHTTPD server on localhost. Play history lives in VideoRecordDBManager and is keyed by
 * item_add_record: play resumes from a saved position, onPause saves the position, and completion
 * saves -1. item_add_record must be set before play runs, so a setData overload has to come first.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ksy.media.widget.model.MediaQualityBean;
import com.ksy.media.widget.model.RelateVideoInfo;
import com.ksy.media.widget.model.VideoQualityHelper;
import com.ksy.media.widget.ui.video.VideoMediaPlayerView;
import com.qpdstudio.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient4;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.db.videorecord.VideoRecord;
import net.milalio.milalio.db.videorecord.VideoRecordDBManager;
import net.milalio.milalio.entity.VideoCatalogEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.entity.VideoRealInfoEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.eventbus.GetRealUrlEvent;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.VideoEncryptUtils;
import net.milalio.milalio.utils.VideoKeyUtils;

import fi.iki.elonen.NanoHTTPD;

public class YYPlayerView extends VideoMediaPlayerView {
    /**
     * When true, setVideoUrl hides the action view and starts play at once.
     */
    private boolean autoPlay = false;
    CheckVideoStatus checkVideoStatus;
    String real_url;
    private String original_url;
    /**
     * Set by both entity setData overloads and used to build history records;
     * setData(VideoDownloadRecord) leaves it unchanged.
     */
    private int Vid;
    /**
     * Set by completeChangeRecord so onPause skips saving a position; the entity setData overloads
     * reset it.
     */
    boolean isComplete = false;
    /**
     * At most one server is kept; playVideoBylocalServer stops the old one before it starts
     * another.
     */
    private NanoHTTPD mServer;
    /**
     * Advances on every VideoStreamServer attempt, so each new server gets a higher port than the
     * last.
     */
    int port = 8080;
    AsyncTask mDecodeTask;
    /**
     * History record for the current video; play, onPause and completeChangeRecord read or save
     * it.
     */
    VideoRecord item_add_record;
    VideoFileItemEntity currVideo;

    VideoRealInfoEntity videoItemEntity;

    public YYPlayerView(Context context) {
        super(context);

    }

    public YYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public YYPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addARecord(VideoRecord record) {
        // Saves the current position and time, then posts the real and original URLs on the
        // EventBus.
        record.setCurr_position((long) mMediaPlayerVideoView.getCurrentPosition());
        record.setPlay_date(System.currentTimeMillis());
        VideoRecordDBManager.getInstance().add(record);
        EventBus.getDefault().post(new GetRealUrlEvent(real_url, original_url));
    }

    public interface CheckVideoStatus {

        public boolean canPlay();

        public boolean hasNetWork();
    }


    private boolean canStart() {
        // Playback can only be resumed when a controller exists and the video view reports it is
        // ready.
        return mMediaPlayerController != null && mMediaPlayerVideoView.canStart();
    }


    /**
     * Flattens catalogs into one list of child entries (title and video id), in catalog order. A
     * null catalog list gives an empty list, and catalogs with a null child list are skipped.
     * getCourseEntity must not be null.
     */
    private List<RelateVideoInfo> getCourse(VideoDetailsEntity videoListEntity) {

        List<VideoCatalogEntity> videoCatalogEntities = videoListEntity.getCourseEntity().getCatalogEntityList();
        List<RelateVideoInfo> data = new ArrayList<>();
        if (videoCatalogEntities == null || videoCatalogEntities.size() < 0) {
            return data;
        }
        for (VideoCatalogEntity videoCatalogEntity : videoCatalogEntities) {
            List<VideoChildCatalogEntity> childCatalogEntityList = videoCatalogEntity.getChildCatalogList();
            if (childCatalogEntityList != null) {
                for (VideoChildCatalogEntity videoChildCatalogEntity : childCatalogEntityList) {
                    RelateVideoInfo videoInfo = new RelateVideoInfo();
                    videoInfo.setDisplayName(videoChildCatalogEntity.getTitle());
                    videoInfo.setId(videoChildCatalogEntity.getVideoId());
                    data.add(videoInfo);
                }
            }
        }
        return data;
    }

    private NanoHTTPD getHttpServer(String proxyHost, String url) {

        try {
            mServer = new VideoEncryptUtils.VideoStreamServer(port++, url, proxyHost);
        } catch (IOException e) {
            // An IOException moves on to the next port by recursion; for example, if 8080 fails,
            // 8081 is tried next.
            mServer = getHttpServer(proxyHost, url);
        }
        return mServer;
    }

    private boolean isCanPlay(VideoItemEntity videoDetailsEntity) {
        // Type 2 uses the course price and type 1 uses the item's own price. Either type can play
        // when its price is 0 or less, or when it is paid. Any other type gives false. For
        // example, type 1 with price 5 and isPay false gives false.
        return videoDetailsEntity.getType() == 2 && videoDetailsEntity.getCourseEntity().getPrice() > 0 && videoDetailsEntity.isPay() ||
                videoDetailsEntity.getType() == 1 && videoDetailsEntity.getPrice() > 0 && videoDetailsEntity.isPay() ||
                videoDetailsEntity.getType() == 2 && videoDetailsEntity.getCourseEntity().getPrice() <= 0 ||
                videoDetailsEntity.getType() == 1 && videoDetailsEntity.getPrice() <= 0;
    }

    private boolean isVideoFileExists(VideoDownloadRecord record) {
        File file = new File(record.getSave_path());
        return file.exists();
    }

    /**
     * 通过局部化端口进行进行播放
     */
    final void playVideoBylocalServer(String proxyHost, String url) {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
        // The previous server is stopped first, so only one listens at a time. The player then
        // reads from localhost on whatever port the new server got.
        mServer = getHttpServer(proxyHost, url);
        String proxyUrl = "http://localhost:" + mServer.getListeningPort();
        proxyUrl = Uri.parse(proxyUrl).toString();
        setVideoUrl(proxyUrl);
    }

    private void recrodFromVideo(VideoItemEntity entity) {
        item_add_record = new VideoRecord();
        item_add_record.setCover_url(entity.getCoverUrl());
        item_add_record.setVideo_name(entity.getTitle());
        // Reads the Vid field, so callers must set Vid first; both entity setData overloads do so
        // before they get here.
        item_add_record.setVid((long) Vid);
    }

    private void setOriginalQuality(List<VideoFileItemEntity> files, VideoFileItemEntity currVideo) {
        List<MediaQualityBean> qualityBeanList = new ArrayList<>();
        for (VideoFileItemEntity file : files) {
            MediaQualityBean bean = new MediaQualityBean();
            bean.setQualityName(VideoQualityHelper.getQualityName(file.getQuality()));
            bean.setQualityCode(file.getQuality());
            bean.setUrl(file.getUrl());
            qualityBeanList.add(bean);
        }

        // The current quality is a separate bean built from currVideo, not one taken from the
        // list.
        MediaQualityBean currBean = new MediaQualityBean();
        currBean.setQualityName(VideoQualityHelper.getQualityName(currVideo.getQuality()));
        currBean.setQualityCode(currVideo.getQuality());
        currBean.setUrl(currVideo.getUrl());
        setQuality(qualityBeanList, currBean);
    }

    final void showErr(int errorCode) {
        // Positive codes go to ErrorHandler; zero or a negative code shows the connection-timeout
        // toast. Every caller here passes -1.
        if (errorCode > 0) {
            ErrorHandler.showErrorByCode(errorCode);
        } else {
            ToastUtils.show(MilalioApp.getAppContext(), R.string.widget_loadingview_connect_timeout);
        }
    }

    private void transferRealUrl(int Vid, String originalUrl, String videoName, String coverUrl) {
        // original_url is stored before the request, so addARecord can post it later.
        this.original_url = originalUrl;
        item_add_record = new VideoRecord();
        // The record takes the Vid field while the request takes the parameter; every caller
        // passes the same id, so the two agree.
        item_add_record.setVid((long) this.Vid);
        item_add_record.setCover_url(coverUrl);
        item_add_record.setVideo_name(videoName);
        ApiClient4.getInstance().getRealUrl(Vid,original_url,new RealUrlCallback(this));
    }

    @Override
    public void completeChangeRecord() {
        isComplete = true;
        if (item_add_record != null) {
            // A position of -1 marks the video as finished. play only seeks when the saved
            // position is above 0, so the next play starts from the beginning.
            // setData(VideoDetailsEntity) also leaves a -1 record untouched.
            item_add_record.setCurr_position(Long.valueOf(-1));
            item_add_record.setPlay_date(System.currentTimeMillis());
            VideoRecordDBManager.getInstance().add(item_add_record);
        } else {
            // With no current record, a minimal one is saved with just the id, position and time.
            VideoRecord item_add_record1 = new VideoRecord();
            item_add_record1.setVid((long) Vid);
            item_add_record1.setCurr_position(Long.valueOf(-1));
            item_add_record1.setPlay_date(System.currentTimeMillis());
            VideoRecordDBManager.getInstance().add(item_add_record1);
        }
    }


    @Override
    public boolean hasNetwork() {
        // Pauses before checking. Playback resumes only when a network is reported, by the
        // listener or, without one, by the connectivity check.
        mMediaPlayerController.pause();
        boolean b;
        if (checkVideoStatus != null) {
            b = checkVideoStatus.hasNetWork();
            if (b) {
                mMediaPlayerController.start();
            }
        } else {
            b = NetworkUtils.isConnected(MilalioApp.getAppContext());
            if (b) {
                mMediaPlayerController.start();
            }
        }
        return b;
    }

    @Override
    public boolean hasPlayPermission() {
        mMediaPlayerController.pause();
        // With no listener set, this returns false and playback stays paused.
        boolean b = checkVideoStatus != null && checkVideoStatus.canPlay();
        if (b) {
            mMediaPlayerController.start();
        }
        return b;
    }

    public VideoDownloadRecord isExist(int id) {
        VideoDownloadManager videoDownloadManager = new VideoDownloadManager(getContext());
        VideoDownloadRecord videoDownloadRecord = videoDownloadManager.find(id);
        // The manager is closed before the file check. A record is returned only when its state is
        // 1 and its file exists at the save path; in every other case the result is null.
        videoDownloadManager.close();
        if (videoDownloadRecord != null && 1 == videoDownloadRecord.getState()) {
            if (isVideoFileExists(videoDownloadRecord)) {
                return videoDownloadRecord;
            }
        }
        return null;


    }

    public boolean isPlaying() {
        // Null-safe, so this can be called before the view is set up.
        return mMediaPlayerVideoView != null && mMediaPlayerVideoView.isPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the local stream server so its port is released.
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A finished video already has its -1 record, which must not be overwritten with a
        // position.
        if (isComplete) {
            return;
        }
        Logger.e("这里需要记录播放历史 时长 ：" + mMediaPlayerVideoView.getCurrentPosition());
        // url is inherited; it is empty when nothing was loaded, as with a paid video that is not
        // auto-played.
        if (TextUtils.isEmpty(url)) {
            Logger.e("收费视频，不自动播放，url为空，onpause 不记录播放时常");
            return;
        }
        // A position of 0 is not saved, so a saved position is never replaced by 0.
        if (mMediaPlayerVideoView.getCurrentPosition() != 0) {
            // The stored record is preferred. If there is none, a new one is made with only the
            // vid, so any cover or name would be missing.
            VideoRecord item_add_record1 = VideoRecordDBManager.getInstance().loadByUrl(item_add_record);
            if (item_add_record1 == null) {
                item_add_record1 = new VideoRecord();
                item_add_record1.setVid(item_add_record.getVid());
            }
            item_add_record1.setCurr_position((long) mMediaPlayerVideoView.getCurrentPosition());
            item_add_record1.setPlay_date(System.currentTimeMillis());
            VideoRecordDBManager.getInstance().add(item_add_record1);
            // Tells listeners on the EventBus that history changed.
            EventBus.getDefault().post(new EventMsg<>(1362));
        }
    }

    @Override
    public void play() {
        VideoRecord item_add_record1 = new VideoRecord();
        item_add_record1.setVid(item_add_record.getVid());
        // Looks up saved history by this video's vid.
        item_add_record1 = VideoRecordDBManager.getInstance().loadByUrl(item_add_record1);
        // A positive saved position starts play and then seeks to it. A saved position of 0 or -1,
        // or no record, saves a fresh record instead and plays from the start.
        if (item_add_record1 != null && item_add_record1.getCurr_position() > 0) {
            super.play();
            seekTo(item_add_record1.getCurr_position());
        } else {
            addARecord(item_add_record);
            super.play();
        }
    }

    public void setCheckVideoStatus(CheckVideoStatus checkVideoStatus) {
        this.checkVideoStatus = checkVideoStatus;
    }

    public void setData(VideoDownloadRecord record) {
        // Downloaded files always auto-play.
        this.autoPlay = true;
        item_add_record = new VideoRecord();
        // Long.parseLong throws NumberFormatException if the record's id is not numeric.
        item_add_record.setVid(Long.parseLong(record.getId()));
        item_add_record.setCover_url(record.getThumb_url());
        item_add_record.setVideo_name(record.getTitle());
        // Runs off the main thread; the result is handled by DownloadCallback.
        mDecodeTask = new VideoKeyUtils.VideoKeyVerifyTask(getContext(), record.getUrl(), record.getSave_path(), new DownloadCallback(this));
        mDecodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * 设置课程选集的参数
     */
    public void setData(VideoDetailsEntity videoDetailsEntity) {
        setData(videoDetailsEntity, false);
    }
    public void setData(final VideoDetailsEntity videoDetailsEntity, boolean isAutoPlay) {
        isComplete = false;
        this.autoPlay = isAutoPlay;
        Vid = videoDetailsEntity.getId();
        updateTitle(videoDetailsEntity.getTitle());
        // Course videos (type 2) get the full episode list, with this video's id marked as
        // selected.
        if (videoDetailsEntity.getType() == 2) {
            List<RelateVideoInfo> list = getCourse(videoDetailsEntity);
            RelateVideoInfo selectedItem = new RelateVideoInfo();
            selectedItem.setId(videoDetailsEntity.getId());
            setRelateVideo(list, selectedItem);
        }
        if (videoDetailsEntity.isFromUrl()) {
            // If the video cannot be played, this branch shows no error and loads nothing.
            if (isCanPlay(videoDetailsEntity)) {
                if (videoDetailsEntity.getUrlVideoFileEntity() != null && videoDetailsEntity.getUrlVideoFileEntity().getUrl() != null) {
                    recrodFromVideo(videoDetailsEntity);
                    setVideoUrl(videoDetailsEntity.getUrlVideoFileEntity().getUrl());
                } else {
                    showErr(-1);
                }
            }
        } else {
            if (isCanPlay(videoDetailsEntity)) {
                // At this point item_add_record still belongs to the previous video. Its position
                // is saved unless that video was marked finished with -1.
                if (item_add_record != null) {
                    item_add_record = VideoRecordDBManager.getInstance().loadByUrl(item_add_record);
                    if (item_add_record != null && item_add_record.getCurr_position() != -1) {
                        item_add_record.setCurr_position((long) mMediaPlayerVideoView.getCurrentPosition());
                        item_add_record.setPlay_date(System.currentTimeMillis());
                        VideoRecordDBManager.getInstance().add(item_add_record);
                    }
                }
                // Any exception while building the quality list is reported as a general error,
                // and loading stops.
                try {
                    currVideo = videoDetailsEntity.getDefaultVideoFileEntity();
                    if (currVideo == null) {
                        showErr(-1);
                        return;
                    }
                    setOriginalQuality(videoDetailsEntity.getVideoFileEntity().getMp4FileList(), currVideo);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErr(-1);
                    return;
                }
                if (!TextUtils.isEmpty(currVideo.getUrl())) {
                    // A finished local download takes priority over asking for the real URL.
                    VideoDownloadRecord record = isExist(Vid);
                    if (record != null) {
                        setData(record);
                    } else {
                        transferRealUrl(Vid, currVideo.getUrl(), videoDetailsEntity.getTitle(), videoDetailsEntity.getCoverUrl());
                    }
                } else {
                    showErr(-1);
                }
            }

        }
    }
    public void setData(VideoItemEntity videoItemEntity) {
        setData(videoItemEntity, false);
    }
    public void setData(final VideoItemEntity videoItemEntity, boolean isAutoPlay) {
        isComplete = false;
        this.autoPlay = isAutoPlay;
        Vid = videoItemEntity.getId();
        currVideo = videoItemEntity.getDefaultVideoFileEntity();
        updateTitle(videoItemEntity.getTitle());
        // Unlike the VideoDetailsEntity overload, this one checks for a local download first, even
        // for videos that come from a URL.
        VideoDownloadRecord record = isExist(videoItemEntity.getId());
        if (record != null) {
            setData(record);
        } else {
            if (videoItemEntity.isFromUrl()) {
                if (isCanPlay(videoItemEntity)) {
                    if (videoItemEntity.getUrlVideoFileEntity() != null) {
                        recrodFromVideo(videoItemEntity);
                        // Direct-URL items always auto-play, whatever isAutoPlay was.
                        this.autoPlay = true;
                        setVideoUrl(videoItemEntity.getUrlVideoFileEntity().getUrl());
                    } else {
                        showErr(-1);
                    }
                } else {
                    showErr(-1);
                }
            } else {
                // In this branch a video that cannot be played gets no error message, while the
                // URL branch shows one.
                if (isCanPlay(videoItemEntity)) {
                    if (videoItemEntity.getVideoFileEntity() != null && currVideo != null) {
                        setOriginalQuality(videoItemEntity.getVideoFileEntity().getMp4FileList(), currVideo);
                        // The real URL is requested for currVideo, the file marked as the selected
                        // quality.
                        transferRealUrl(videoItemEntity.getId(), currVideo.getUrl(), videoItemEntity.getTitle(), videoItemEntity.getCoverUrl());
                    } else {
                        showErr(-1);
                    }
                }
            }
        }
    }

    @Override
    public void setVideoUrl(String url) {
        super.setVideoUrl(url);
        // play needs item_add_record, so with autoPlay on, a setData overload must have set it
        // before this runs.
        if (autoPlay) {
            //去掉操作
            hideEventActionView();
            play();
        }
    }

    @Override
    public void showNoPlayPermission() {
        super.showNoPlayPermission();
    }

    public void start(VideoDownloadRecord videoDownloadRecord) {
        // Resumes if the player is ready; otherwise it loads the download again, which auto-plays.
        if (canStart()) {
            mMediaPlayerController.start();
        } else {
            setData(videoDownloadRecord);
        }
    }

    public void start(VideoDetailsEntity videoDetailsEntity) {
        // Resumes if the player is ready; otherwise it loads the video with auto-play on.
        if (canStart()) {
            mMediaPlayerController.start();
        } else {
            setData(videoDetailsEntity, true);
        }
    }


}
