/*
 * Loads a video into a player view with an attached playback controller and plays it, taking its
 * source from a list item, a details entry or a finished download. Network entries first request a
 * real address from the video API. Downloads have their key checked in a background task and are
 * then streamed through a local HTTP server. Direct-URL entries skip both steps. Every path ends
 * in setVideoUrl, which stores playbackUrl and starts playback only when isLocal is set. Player
 * listeners handle errors, preparation and completion, and the host must call onResume, onPause,
 * onStop and release, which manage the network receiver, the saved watch position and the proxy
 * server.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.heaven7.core.util.Logger;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoView;

import de.greenrobot.event.EventBus;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.db.videorecord.VideoRecord;
import net.milalio.milalio.db.videorecord.VideoRecordDBManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.VideoCatalogEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.entity.VideoRealInfoEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.eventbus.GetRealUrlEvent;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.VideoEncryptUtils;
import net.milalio.milalio.utils.VideoKeyUtils;
import net.milalio.milalio.widget.mediaview.controller.ControllerImpView;
import net.milalio.milalio.widget.mediaview.model.QualityLabels;
import net.milalio.milalio.widget.mediaview.model.RelateVideoInfo;
import net.milalio.milalio.widget.mediaview.model.VideoQuality;
import net.milalio.milalio.widget.mediaview.util.NetReceiver;
import net.milalio.milalio.widget.mediaview.util.WakeLockHelper;

/**
 * Implements both of the controller's listener interfaces; onScreenModeChanged and onPlayVideo are
 * the overrides it receives.
 */
public class YYVideoMediaPlayerView extends RelativeLayout implements ControllerImpView.PlayModelListener, ControllerImpView.PlayVideoListener {

    private static final String TAG = YYVideoMediaPlayerView.class.getSimpleName();

    private PLVideoView videoView;
    private ControllerImpView controller;
    private View loadingView;

    /**
     * Address returned by a successful real-info request, which is also passed to setVideoUrl;
     * saveRecord posts it with sourceUrl in a GetRealUrlEvent. playbackUrl is the address the
     * player actually opens.
     */
    private String playUrl;//内部播放视频的url
    /**
     * Address sent to the real-info request, kept so saveRecord can post it alongside playUrl.
     */
    private String sourceUrl;
    /**
     * Set together with episodeList and only for course details, so completionListener can rely on
     * it whenever episodeList is non-null.
     */
    private RelateVideoInfo currentEpisode;
    private List<RelateVideoInfo> episodeList;

    /**
     * Set in onPrepared only when a PlayerViewCallback is registered; once true, play and
     * playLocalRecord just restart the view instead of reloading the entry.
     */
    private boolean prepared = false;
    //专门处理屏幕旋转专用
    private OrientationEventListener orientationListener;
    /**
     * Holds whether the previous usable sensor reading disagreed with the controller's screen
     * state; a later reading that agrees resets the screen state to -1.
     */
    private boolean autoRotateHandled = false;

    private int videoId;

    private VideoRecord videoRecord;

    private VideoRealInfoEntity realInfo;

    private VideoFileItemEntity defaultFile;

    /**
     * Position to seek to once the player is prepared. It comes from a saved record or from
     * onStop, and it is cleared after the seek so a later prepare does not seek again.
     */
    private long pausePosition;

    /**
     * Set only when onPause actually paused a playing video, so onResume restarts only what it
     * paused.
     */
    private boolean pausedForBackground = false;

    /**
     * While true, the retry handler ignores its message, so no restart happens behind a paused
     * screen.
     */
    private boolean inBackground = false;

    /**
     * Set on completion unless a next episode was handed to the callback; it blocks the
     * post-prepare seek and the position save in onStop.
     */
    private boolean completed = false;

    /**
     * Gates setVideoUrl: only when true does storing an address also start playback.
     */
    private boolean isLocal = false;
    /**
     * The address last given to the player; the retry handler reopens this same address.
     */
    private String playbackUrl;

    private NanoHTTPD proxyServer;
    /**
     * Each creation attempt in createProxy uses the current value and increments it, so the first
     * server tries 8080 and an IOException moves the next attempt to 8081.
     */
    private int proxyPort = 8080;
    /**
     * Kept as a field so the decode callback can cast it back and read the decoded key.
     */
    private AsyncTask downloadTask;

    private View bottomView;

    private NetReceiver netReceiver;
    private NetReceiver.NetChangeListener netChangeListener;
    private boolean receiverRegistered = false;
    /**
     * Set by the retry-worthy error codes and cleared only when a retry restarts playback;
     * onResume checks it to resume retrying.
     */
    private boolean playbackError = false;

    /**
     * Throttles network-change handling to one event per 2000 ms window.
     */
    private boolean netCheckAllowed = true;
    private PlayerViewCallback playerViewCallback;


    /**
     * canPlay is consulted by checkVideoStatus when the user presses play; shouldResume is
     * consulted by syncPlayState after a network warning.
     */
    public interface VideoStatusChecker {
        /**
         * 是否允许播放
         */
        boolean canPlay();

        /**
         * 是否需要恢复播放
         */
        boolean shouldResume();
    }

    private VideoStatusChecker videoStatusChecker;


    /**
     * onPrepared3 is called from the prepared listener, onStateChanged receives the next episode's
     * video id on completion, and onCompleted fires on every completion.
     */
    public interface PlayerViewCallback {

        void onPlayClicked();

        void onSeekTo(int progress);

        void onPrepared3();

        void onStateChanged(int extra);

        void onCompleted();

    }

    public void setCheckVideoStatus(VideoStatusChecker checker) {
        this.videoStatusChecker = checker;
    }

    /**
     * The controller receives the same callback, while the prepared and completion listeners here
     * read the field.
     */
    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.playerViewCallback = callback;
        if (controller != null) {
            controller.setPlayerViewCallback(callback);
        }
    }

    /**
     * Codes that set playbackError go to showRetryTip. Any other code pauses the view, or stops it
     * when pausing isn't possible, and toasts the mapped message. Codes with no message use the
     * unknown-error text. Because playbackError is cleared only by a successful retry, a later
     * non-retry code that arrives while it is still set also takes the retry path.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int what) {
            String msg = null;
            switch (what) {
                case -2:
                    msg = getResources().getString(R.string.videoplayer_error_invalid_uri);
                    break;
                case -11:
                    playbackError = true;
                    break;
                case -110:
                    playbackError = true;
                    break;
                case -5:
                    msg = getResources().getString(R.string.videoplayer_network_error);
                    playbackError = true;
                    break;
                case -2001:
                    playbackError = true;
                    break;
                case -2002:
                    playbackError = true;
                    break;
                case -875574520:
                    msg = getResources().getString(R.string.videoplayer_error_resource_not_found);
                    break;
                default:
                    break;
            }

            // Both branches first show the controls and clear the playing state.
            controller.show(0);
            controller.setPlaybackState(false);

            if (playbackError) {
                showRetryTip();
            } else {
                if (!videoView.canPause()) {
                    videoView.stopPlayback();
                } else {
                    videoView.pause();
                }
                showToast(msg == null ? getResources().getString(R.string.videoplayer_unknown_error) : msg);
            }

            // 返回 true，表示已经处理了该回调
            return true;
        }
    };

    /**
     * Looks for the current episode in the list and hands the following id to the callback. For
     * example, with ids [11, 12, 13] and current 12, it calls onStateChanged(13) and clears
     * completed. With current 13, or with no list, isAllComplete stays true. The saved position is
     * then reset to 0 and the controller shows its next-video state. isAllComplete is cleared only
     * when a callback exists.
     */
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            boolean isAllComplete = true;

            controller.setPlaybackState(true);
            completed = true;
            WakeLockHelper.releaseWakeLock();

            if (playerViewCallback != null) {
                playerViewCallback.onCompleted();
            }

            if (episodeList != null) {
                int count = episodeList.size();
                for (int i = 0; i < count; i++) {
                    RelateVideoInfo info = episodeList.get(i);
                    if (currentEpisode.getVideoId() == info.getVideoId() && i + 1 < count) {
                        completed = false;
                        // 通知播放下一集
                        if (playerViewCallback != null) {
                            playerViewCallback.onStateChanged(episodeList.get(i + 1).getVideoId());
                            isAllComplete = false;
                        }
                    }
                }
            }

            if (isAllComplete) {
                // videoRecord is non-null here because every loading path creates it before an
                // address reaches setVideoUrl.
                videoRecord.setCurr_position(0L);
                VideoRecordDBManager.getInstance().add(videoRecord);
                controller.showNextVideoStatus();
            }
        }
    };

    /**
     * If the screen is off and the view can pause, playback is paused instead of taking the wake
     * lock. The loading view is hidden and prepared is set only when a callback is registered.
     */
    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            controller.setPlaybackState(true);

            if (!WakeLockHelper.isScreenOn(getContext()) && videoView.canPause()) {
                videoView.pause();
            } else {
                WakeLockHelper.acquireWakeLock(getContext());
            }

            if (playerViewCallback != null) {
                prepared = true;
                loadingView.setVisibility(View.GONE);
                playerViewCallback.onPrepared3();
            }

            long duration = videoView.getDuration();
            Log.e("android_video_player", "onPrepared()--duration:" + duration);
            // Example: resumePlayback stored 42000 in pausePosition, the duration is positive and
            // completed is false, so the view seeks to 42000. The value is then zeroed so a later
            // re-prepare starts normally.
            if (pausePosition > 0 && duration > 0 && !completed) {
                // 如果当前已经播放完毕了，不需要再进行 seek 操作
                videoView.seekTo(pausePosition);
                pausePosition = 0;
            }
        }
    };

    /**
     * Only info code 3 has an effect, re-taking the wake lock; every code returns false.
     */
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                case 3:
                    WakeLockHelper.acquireWakeLock(getContext());
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Only message 1 triggers a retry, and never while inBackground. With no network it calls
     * showRetryTip again, which reschedules itself every 500 ms until a connection appears. The
     * restart uses playbackUrl, the address last set for playback.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !inBackground) {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    showRetryTip();
                    return;
                }
                playbackError = false;
                videoView.setVideoPath(playbackUrl);
                videoView.start();
            }
        }
    };

    /**
     * Each constructor builds and wires the child views through initViews.
     */
    public YYVideoMediaPlayerView(Context context) {
        super(context);
        initViews();
    }

    public YYVideoMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public YYVideoMediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the layout into this view, configures the player, attaches the controller and all
     * four player listeners, and starts the DNS cache service. It also creates the network and
     * orientation listeners, which are enabled only later in onResume.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_blue_m_player_view, this);
        videoView = (PLVideoView) view.findViewById(R.id.videoView);
        loadingView = view.findViewById(R.id.loadingView);
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.GONE);

        AVOptions avOptions = new AVOptions();
        // Both timeouts are set to 10 * 1000.
        avOptions.setInteger("get-av-frame-timeout", 10 * 1000);
        avOptions.setInteger("timeout", 10 * 1000);
        avOptions.setInteger("live-streaming", 0);

        // 1 -> hw codec enable, 0 -> disable
        avOptions.setInteger("mediacodec", 0);
        // whether start play automatically after prepared
        avOptions.setInteger("start-on-prepared", 0);

        videoView.setAVOptions(avOptions);

        videoView.setDisplayAspectRatio(1);
        //set controller

        controller = new ControllerImpView(getContext());
        controller.setPlayModelListener(this);

        controller.setPlayVideoListener(this);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setMediaController(controller);

        // The controller anchors to the group that directly holds the video view in the inflated
        // layout.
        ViewGroup decorView = (ViewGroup) videoView.getParent();
        controller.setAnchorView(decorView);


        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);

        // A failure to start the DNS cache is only logged, so construction still finishes.
        try {
            PLNetworkManager.getInstance()
                    .startDnsCacheService(getContext(),
                            getContext().getResources().getStringArray(R.array.default_playback_domain));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        netReceiver = new NetReceiver();
        // Any non-Wi-Fi state, including no network, calls showNetWarning. Handling is then
        // disabled for 2000 ms, so a burst of broadcasts is acted on once.
        netChangeListener = new NetReceiver.NetChangeListener() {
            @Override
            public void onNetChanged(Context context, NetReceiver.NetInfo info) {
                if (netCheckAllowed) {
                    switch (info) {
                        case NET_NO:
                            showNetWarning();
                            break;
                        case NET_2G:
                        case NET_3G:
                        case NET_4G:
                            showNetWarning();
                            break;
                        case NET_WIFI:
                            break;
                    }
                    netCheckAllowed = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            netCheckAllowed = true;
                        }
                    }, 2000);
                }
            }
        };

        // Readings of 65–115 or 245–295 set portraitFlag, and 155–205, 335–360 or 0–24 leave it
        // false. Any other reading, including the unknown value -1, is ignored. Example: with
        // screen state 0, a reading of 90 matches and sets autoRotateHandled. A following reading
        // of 10 no longer matches, so the state becomes -1, and from then on the first check
        // returns early.
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (controller == null || controller.getScreenState() == -1) return;

                boolean portraitFlag = false;
                if ((rotation >= 65 && rotation <= 115)
                        || (rotation >= 245 && rotation <= 295)) {
                    portraitFlag = true;
                } else if ((rotation >= 155 && rotation <= 205)
                        || (rotation >= 335 && rotation <= 360)
                        || (rotation >= 0 && rotation < 25)) {
                    // 竖直方向的角度
                } else {
                    return;
                }

                boolean bFlag = false;
                if ((controller.getScreenState() == 0 && portraitFlag)
                        || (controller.getScreenState() == 1 && !portraitFlag)) {
                    bFlag = true;
                }

                if (autoRotateHandled && !bFlag) {
                    controller.setScreenState(-1);
                }
                autoRotateHandled = bFlag;
            }

        };
    }

    /**
     * Shows nothing itself: if the video is playing, it asks the status checker after 2000 ms
     * whether to keep playing.
     */
    private void showNetWarning() {
        Logger.d(TAG, "showNetDialog", "mMediaPlayerVideoView.isPlaying()=" + videoView.isPlaying());
        if (videoView.isPlaying()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncPlayState();
                }
            }, 2000);
        }
    }

    /**
     * Plays a finished download. It builds a fresh record from the download, whose id must parse
     * as a long, and runs the key-verification task on the thread pool. Only a decode status of 5
     * continues to playViaProxy; other statuses leave the view idle.
     */
    public void setData(VideoDownloadRecord record) {
        isLocal = true;
        videoRecord = new VideoRecord();
        videoRecord.setVid(Long.parseLong(record.getId()));
        videoRecord.setCover_url(record.getThumb_url());
        videoRecord.setVideo_name(record.getTitle());
        downloadTask = new VideoKeyUtils.VideoKeyVerifyTask(
                getContext(),
                record.getUrl(),
                record.getSave_path(),
                new VideoKeyUtils.DecodeCallback() {
                    @Override
                    public void onDecodeFinished(String url, String filePath, int status) {
                        if (status == 5) {
                            playViaProxy(filePath, ((VideoKeyUtils.VideoKeyVerifyTask) downloadTask).getDecodedKey());
                        }
                    }

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });

        ((VideoKeyUtils.VideoKeyVerifyTask) downloadTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void playViaProxy(String filePath, String key) {
        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }
        proxyServer = createProxy(filePath, key);
        String playUrl = Uri.parse("http://localhost:" + proxyServer.getListeningPort()).toString();
        setVideoUrl(playUrl);
    }

    /**
     * Each attempt takes the current proxyPort and increments it; an IOException retries with the
     * next port.
     */
    private NanoHTTPD createProxy(String filePath, String key) {
        try {
            proxyServer = new VideoEncryptUtils.VideoStreamServer(proxyPort++, filePath, key);
        } catch (IOException e) {
            proxyServer = createProxy(filePath, key);
        }
        return proxyServer;
    }

    /**
     * Loads with isLocal false, so a network source is resolved but not started. Direct-URL and
     * downloaded sources start anyway because their paths set isLocal themselves.
     */
    public void setData(VideoItemEntity entity) {
        loadItem(entity, false);
    }

    /**
     * Checks run in a fixed order: a finished download, then down-shelf or deleted, then a direct
     * URL, and last the network request. So a down-shelf item that was fully downloaded still
     * plays. In the network branch an unplayable entry is skipped silently, with no toast.
     */
    public void loadItem(VideoItemEntity entity, boolean isLocal) {
        completed = false;
        this.isLocal = isLocal;
        //视频id
        videoId = entity.getId();
        defaultFile = entity.getDefaultVideoFileEntity();

        VideoDownloadRecord record = findDownloadRecord(entity.getId());
        if (record != null) {
            setData(record);
        } else if (entity.isDownShelf() || entity.isDeleted()) {
            //下架
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.video_down_shelf_tips);
        } else if (entity.isFromUrl()) {
            if (isPlayable(entity)) {
                if (entity.getUrlVideoFileEntity() != null && !TextUtils.isEmpty(entity.getUrlVideoFileEntity().getUrl())) {
                    fillRecord(entity);
                    // Forcing isLocal here makes setVideoUrl start the direct address at once.
                    this.isLocal = true;
                    setVideoUrl(entity.getUrlVideoFileEntity().getUrl());
                } else {
                    showError(-2);
                }
            } else {
                showError(-1);
            }
        } else {
            if (isPlayable(entity)) {
                if (entity.getVideoFileEntity() != null && defaultFile != null) {
                    // The first MP4 file's address is the source, so the MP4 list must be
                    // non-empty; defaultFile is only checked for null.
                    String sourceUrl = entity.getVideoFileEntity().getMp4FileList().get(0).getUrl();
                    if (TextUtils.isEmpty(sourceUrl)) {
                        showError(-2);
                    } else {
                        requestRealUrl(entity.getId(), sourceUrl, entity.getTitle(), entity.getCoverUrl(),
                                entity.getVideoFileEntity().getMp4FileList(), null);
                    }
                } else {
                    showError(-1);
                }
            }
        }
    }


    public void setData(VideoDetailsEntity entity) {
        setDataAndPlay(entity, false);
    }

    /**
     * 加载详情页
     */
    public void setDataAndPlay(VideoDetailsEntity entity, boolean isLocal) {
        // Unlike loadItem, this path looks for a download only after a default file with an
        // address is found. On a direct-URL source it keeps the caller's isLocal value, so
        // playback starts only when that value is true.
        completed = false;
        this.isLocal = isLocal;
        videoId = entity.getId();

        // Only type 2 entries that carry a course get an episode list; other entries keep the
        // previous list and currentEpisode.
        if (entity.getType() == 2 && entity.getCourseEntity() != null) {
            episodeList = buildEpisodes(entity);
            currentEpisode = new RelateVideoInfo();
            currentEpisode.setVideoId(entity.getId());
            applyRelateVideos(episodeList, currentEpisode);
        }

        if (entity.isFromUrl()) {
            if (isPlayable(entity)) {
                if (entity.getUrlVideoFileEntity() != null && entity.getUrlVideoFileEntity().getUrl() != null) {
                    fillRecord(entity);
                    setVideoUrl(entity.getUrlVideoFileEntity().getUrl());
                } else {
                    showError(-1);
                }
            }
        } else {
            if (isPlayable(entity)) {
                //视频记录
                if (videoRecord != null) {
                    videoRecord = VideoRecordDBManager.getInstance().loadByUrl(videoRecord);
                    if (videoRecord != null && videoRecord.getCurr_position() != -1L) {
                        videoRecord.setCurr_position(getSeekPosition());//获取当前时间
                        videoRecord.setPlay_date(System.currentTimeMillis());//设置上次播放时间

                        VideoRecordDBManager.getInstance().add(videoRecord);
                    }
                }

                //获取播放视频列表
                try {
                    // Any exception while reading the default file is treated like a missing file.
                    defaultFile = entity.getDefaultVideoFileEntity();
                    if (defaultFile == null) {
                        showError(-1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(-1);
                    return;
                }
                if (TextUtils.isEmpty(defaultFile.getUrl())) {
                    showError(-1);
                } else {
                    VideoDownloadRecord record = null;
                    // A finished download takes priority over requesting a network address.
                    if ((record = findDownloadRecord(videoId)) != null) {
                        setData(record);
                    } else {
                        requestRealUrl(videoId, defaultFile.getUrl(), entity.getTitle(), entity.getCoverUrl(),
                                entity.getVideoFileEntity().getMp4FileList(), entity);
                    }
                }
            }
        }
    }

    /**
     * 是否可播放
     */
    private boolean isPlayable(VideoItemEntity entity) {
        boolean result = false;

        if (entity.isCourse()) {
            if (entity.getCourseEntity() != null) {
                VideoCourseEntity course = entity.getCourseEntity();

                if (entity.isPay() || course.isFree()) {
                    result = true;
                }
            }
        } else {
            if (entity.isPay() || entity.isPublicFree()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 查询下载文件
     */
    public VideoDownloadRecord findDownloadRecord(int id) {
        // Returns a record only when its state equals 1 and its save path exists on disk;
        // otherwise it returns null.
        VideoDownloadRecord mRecord = VideoDownloadManager.getInstance().find(id);
        if (mRecord != null && 1 == mRecord.getState() && fileExists(mRecord)) {
            return mRecord;
        }
        return null;
    }

    /**
     * 下载文件是否存在
     */
    private boolean fileExists(VideoDownloadRecord mRecord) {
        File file = new File(mRecord.getSave_path());
        return file.exists();
    }

    /**
     * 设置url
     */
    public void setVideoUrl(String url) {
        // For network loads with isLocal false the address is only stored; a later startPlayback
        // or retry uses it.
        playbackUrl = url;
        if (isLocal) {
            resumePlayback();
        }
    }

    /**
     * Looks up the saved record by video id. If it holds a positive position, playback starts and
     * pausePosition is set so onPrepared seeks there; for example, a stored 42000 resumes at
     * 42000. Otherwise the current record is saved, which also posts the real-URL event, and
     * playback starts from the beginning. videoRecord must be set beforehand.
     */
    public void resumePlayback() {
        VideoRecord temp = new VideoRecord();
        temp.setVid(videoRecord.getVid());
        VideoRecord record = VideoRecordDBManager.getInstance().loadByUrl(temp);
        if (record != null && record.getCurr_position() > 0) {
            startPlayback();
            setPausePosition(record.getCurr_position());
        } else {
            saveRecord(videoRecord);
            startPlayback();
        }
    }

    public void startPlayback() {
        // Does nothing while no address has been stored.
        if (!TextUtils.isEmpty(playbackUrl)) {
            if (videoView != null) {
                videoView.setVideoPath(playbackUrl);
                videoView.start();
            }
        }
    }

    public void onOrientationChanged(int screenMode) {
        if (controller != null) {
            // Only a screenMode of 2 turns the controller's screen mode on; any other value turns
            // it off.
            controller.setScreenMode(screenMode == 2);
        }
    }


    private void setPausePosition(Long position) {
        // A null position leaves the previous value unchanged.
        if (position != null) {
            pausePosition = position.intValue();
        }
    }

    /**
     * 保存记录
     */
    private void saveRecord(VideoRecord videoRecord) {
        // Stamps the record with the view's current position and the current time, stores it, and
        // posts playUrl and sourceUrl for listeners on the default EventBus.
        videoRecord.setCurr_position(getSeekPosition());//获取当前时间
        videoRecord.setPlay_date(System.currentTimeMillis());//设置上次播放时间
        VideoRecordDBManager.getInstance().add(videoRecord);
        EventBus.getDefault().post(new GetRealUrlEvent(playUrl, sourceUrl));
    }

    /**
     * 当前播放位置
     */
    private long getSeekPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * 填充观看记录
     */
    private void fillRecord(VideoItemEntity entity) {
        // The id comes from the videoId field, so callers must set it for this entity first; both
        // callers do.
        videoRecord = new VideoRecord();
        videoRecord.setCover_url(entity.getCoverUrl());
        videoRecord.setVideo_name(entity.getTitle());
        videoRecord.setVid(Long.parseLong(videoId + ""));
    }

    /**
     * 页面加载失败提示
     */
    private void showError(int code) {
        // -1 shows the timeout toast and -2 the down-shelf toast. Any other code, such as one from
        // a failed real-info response, goes to ErrorHandler.
        if (-1 == code) {
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.widget_loadingview_connect_timeout);
        } else if (-2 == code) {
            ToastUtils.showToast(MilalioApp.getApplication(), R.string.video_down_shelf_tips);
        } else {
            ErrorHandler.showErrorByCode(code);
        }
    }

    private List<RelateVideoInfo> buildEpisodes(VideoDetailsEntity entity) {
        // Flattens the children of every catalog in order. Two catalogs with 2 and 3 children give
        // five entries. A null catalog list or null child list adds nothing.
        List<VideoCatalogEntity> list = entity.getCourseEntity().getCatalogEntityList();
        List<RelateVideoInfo> episodeList = new ArrayList<RelateVideoInfo>();
        if (list != null && list.size() >= 0) {
            for (VideoCatalogEntity catalog : list) {
                List<VideoChildCatalogEntity> children = catalog.getChildCatalogList();
                if (children != null) {
                    for (VideoChildCatalogEntity child : children) {
                        RelateVideoInfo info = new RelateVideoInfo();
                        info.setTitle(child.getTitle());
                        info.setVideoId(child.getVideoId());
                        episodeList.add(info);
                    }
                }
            }
        }
        return episodeList;
    }

    private void setQualities(List<VideoFileItemEntity> list, VideoFileItemEntity defaultFileItem) {
        // Builds one entry per file: the display label goes in the url field and the file address
        // in the key field. The default file gets its own separate entry, which becomes the
        // selected quality.
        List<VideoQuality> videoQualityList = new ArrayList<VideoQuality>();
        for (VideoFileItemEntity item : list) {
            VideoQuality videoQuality = new VideoQuality();
            videoQuality.setUrl(QualityLabels.getQualityLabel(item.getQuality()));
            videoQuality.setLevel(item.getQuality());
            videoQuality.setKey(item.getUrl());
            videoQualityList.add(videoQuality);
        }
        VideoQuality videoQuality = new VideoQuality();
        videoQuality.setUrl(QualityLabels.getQualityLabel(defaultFileItem.getQuality()));
        videoQuality.setLevel(defaultFileItem.getQuality());
        videoQuality.setKey(defaultFileItem.getUrl());

        applyQualities(videoQualityList, videoQuality);
    }

    /**
     * Overridable hook; the default forwards the qualities to the controller.
     */
    protected void applyQualities(List<VideoQuality> qualities, VideoQuality defaultQuality) {
        controller.setQualities(qualities, defaultQuality);
    }

    /**
     * Overridable hook; the default forwards the episode list and selection to the controller.
     */
    protected void applyRelateVideos(List<RelateVideoInfo> videos, RelateVideoInfo defaultSelect) {
        controller.setRelateVideos(videos, defaultSelect);
    }

    private void requestRealUrl(final int id, final String url, final String title, final String coverUrl, final List<VideoFileItemEntity> fileEntityList, final VideoDetailsEntity detailsEntity) {
        //用来比较url
        sourceUrl = url;
        videoRecord = new VideoRecord();
        videoRecord.setVid(Long.parseLong(videoId + ""));
        videoRecord.setCover_url(coverUrl);
        videoRecord.setVideo_name(title);
        VideoApi.getInstance().getVideoRealInfo(id, sourceUrl, new ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                mHandleResponse((BaseEntity) responseObject);
            }

            public void mHandleResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    setQualities(fileEntityList, defaultFile);
                    realInfo = (VideoRealInfoEntity) response.getData();
                    playUrl = realInfo.getUrl();
                    setVideoUrl(playUrl);
                } else {
                    showError(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showError(-1);
            }
        });
    }

    public void play(VideoDetailsEntity item) {
        // Once prepared, it just restarts the view; otherwise it reloads the entry with isLocal
        // true so the address plays as soon as it resolves.
        if (controller != null && prepared) {
            videoView.start();
        } else {
            setDataAndPlay(item, true);
        }
    }

    public void playLocalRecord(VideoDownloadRecord mRecord) {
        // Same shortcut as play; otherwise it reloads the download, whose path always auto-starts.
        if (controller != null && prepared) {
            videoView.start();
        } else {
            setData(mRecord);
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Marks the view as in the background before pausing, so the retry handler stops
        // restarting.
        inBackground = true;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pausedForBackground = true;
        }
    }

    /**
     * 恢复
     */
    public void onResume() {
        // Enables the orientation listener, restarts only what onPause paused, and registers the
        // network receiver. If an error was pending, a new retry is scheduled.
        orientationListener.enable();
        inBackground = false;

        if (videoView != null && pausedForBackground) {
            videoView.start();
            pausedForBackground = false;
        }
        netReceiver.registerReceiver(getContext());
        receiverRegistered = true;
        netReceiver.addListener(netChangeListener);

        if (playbackError) {
            //切换后台恢复播放
            showRetryTip();
        }
    }

    /**
     * 界面不可见、网络状态控制
     */
    public void onStop() {
        orientationListener.disable();
        // Receiver removal is wrapped because unregistering may throw; the flag keeps repeated
        // stops from unregistering twice.
        try {
            netReceiver.removeListener(netChangeListener);
            if (receiverRegistered) {
                netReceiver.unregisterReceiver(getContext());
                receiverRegistered = false;
            }
        } catch (Exception e) {
            Log.d("android_video_player", "Receiver not registered");
        }

        // Captured before the early returns, so a later re-prepare seeks back here even when
        // nothing is saved.
        pausePosition = videoView.getCurrentPosition();
        if (completed) {
            return;
        }

        long seekPos = getSeekPosition();

        // Nothing is saved when no address was ever loaded or the position is 0. On those early
        // returns the DNS service keeps running; release stops it in every case.
        if (TextUtils.isEmpty(playbackUrl) || seekPos == 0) {
            return;
        }

        // Updates the stored record if one exists; otherwise it creates a new one with the same
        // video id.
        VideoRecord query = VideoRecordDBManager.getInstance().loadByUrl(videoRecord);
        if (query == null) {
            query = new VideoRecord();
            query.setVid(videoRecord.getVid());
        }

        query.setCurr_position(seekPos);//获取当前时间
        query.setPlay_date(System.currentTimeMillis());//设置上次播放时间
        VideoRecordDBManager.getInstance().add(query);

        VideoApi.getInstance().reportPlayed(videoId, pausePosition);

        EventBus.getDefault().post(new EventMsg<>(1362));

        //停止stopDnsCacheService
        PLNetworkManager.getInstance().stopDnsCacheService(getContext());
    }

    /**
     * 销毁时调用
     */
    public void release() {
        // Stops the player and the proxy server and ends the DNS cache service; it also clears the
        // network listener.
        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (proxyServer != null) {
            proxyServer.stop();
            proxyServer = null;
        }

        PLNetworkManager.getInstance().stopDnsCacheService(getContext());

        netChangeListener = null;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Always pauses first and resumes only if the checker allows it. With no checker set, the
     * video stays paused and the method returns false.
     */
    public boolean checkVideoStatus() {
        videoView.pause();
        boolean checkResult = false;
        if (videoStatusChecker != null) {
            checkResult = videoStatusChecker.canPlay();
            if (checkResult) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
            }
        }
        return checkResult;
    }

    private void syncPlayState() {
        // Does nothing without a checker; otherwise it starts or pauses according to shouldResume.
        if (videoStatusChecker != null) {
            boolean checkResult = videoStatusChecker.shouldResume();
            if (checkResult) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    @Override
    @TargetApi(19)
    public void onScreenModeChanged(boolean isFullScreen) {
        // Full screen uses MATCH_PARENT height and hides the bottom view; otherwise the height is
        // 200 dp and the bottom view is shown. The view must already have layout params.
        ViewGroup.LayoutParams lp = getLayoutParams();
        int height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtils.dpToPx(200.0);
        if (bottomView != null) {
            bottomView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercept = true;
        // Back key presses are consumed on ACTION_DOWN. In landscape they toggle the orientation;
        // otherwise they call the host's onBackPressed, so the context must be a BaseActivity. The
        // matching ACTION_UP reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (controller.isLandscape()) {
                controller.toggleScreenOrientation();
            } else {
                ((BaseActivity) getContext()).onBackPressed();
            }
        } else {
            intercept = super.dispatchKeyEvent(event);
        }
        return intercept;
    }

    @Override
    public void onPlayVideo() {
        // A failed status check leads to restartVideo, which is empty here. A passed check runs
        // onResume again, re-registering the receiver and re-enabling the orientation listener,
        // and then starts the view.
        if (!checkVideoStatus()) {
            //根据业务不同重新开始加载资源
            restartVideo();
        } else {
            onResume();
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    /**
     * 重载方法、继承播放器时处理
     */
    public void restartVideo() {
    }

    private void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    /**
     * The bottom view is hidden in full screen and shown otherwise by onScreenModeChanged.
     */
    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    private void showRetryTip() {
        showToast(getResources().getString(R.string.videoplayer_error_retry_tips));
        loadingView.setVisibility(View.VISIBLE);
        // Pending retries are cleared before queuing a new one, so two errors within 500 ms still
        // produce a single restart attempt, though each call shows its own toast.
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.sendMessageDelayed(retryHandler.obtainMessage(1), 500);
    }

}
