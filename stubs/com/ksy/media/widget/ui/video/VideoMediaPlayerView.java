// Stand-in for the KSY player widget's VideoMediaPlayerView: a player view that lays out and plays through Android's MediaPlayer (no picture drawn), reporting prepared, completed and error to the app.
package com.ksy.media.widget.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ksy.media.widget.model.MediaQualityBean;
import com.ksy.media.widget.model.RelateVideoInfo;

import java.util.List;

public class VideoMediaPlayerView extends FrameLayout {

    public static final int PLAY_MODE_WINDOW = 0;
    public static final int PLAY_MODE_FULLSCREEN = 1;

    protected MediaPlayerVideoView mMediaPlayerVideoView;
    protected MediaPlayerController mMediaPlayerController;
    private PlayerViewCallback callback;
    private PlayerViewTitleOption titleOption;
    private int playMode = PLAY_MODE_WINDOW;
    private String title;
    /** The source last set with setVideoUrl. */
    protected String url;
    private List<MediaQualityBean> qualities;
    private MediaQualityBean quality;
    private List<RelateVideoInfo> relateVideos;

    public VideoMediaPlayerView(Context context) {
        this(context, null);
    }

    public VideoMediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMediaPlayerVideoView = new MediaPlayerVideoView(context, this);
        mMediaPlayerController = new MediaPlayerController(this);
        addView(mMediaPlayerVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setPlayerViewTitleOption(PlayerViewTitleOption option) {
        titleOption = option;
    }

    public void setVideoUrl(String url) {
        this.url = url;
        mMediaPlayerVideoView.open(url);
    }

    /** Starts playback once there is a network and the user may play the video. */
    public void play() {
        if (url == null || !hasNetwork()) {
            return;
        }
        if (!hasPlayPermission()) {
            showNoPlayPermission();
            return;
        }
        mMediaPlayerController.start();
    }

    /** The user agreed to play over a mobile network. */
    public void notifyNetworkAgreed() {
        mMediaPlayerController.start();
    }

    public void pause() {
        mMediaPlayerController.pause();
    }

    public void seekTo(long position) {
        mMediaPlayerVideoView.seekTo(position);
    }

    public boolean hasNetwork() {
        return true;
    }

    public boolean hasPlayPermission() {
        return true;
    }

    public void showNoPlayPermission() {
        mMediaPlayerController.pause();
    }

    public void hideEventActionView() {
    }

    public void completeChangeRecord() {
    }

    public void updateTitle(String title) {
        this.title = title;
    }

    public void setQuality(List<MediaQualityBean> qualities, MediaQualityBean current) {
        this.qualities = qualities;
        quality = current;
    }

    public void setRelateVideo(List<RelateVideoInfo> videos, RelateVideoInfo current) {
        relateVideos = videos;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void showFillScreen() {
        playMode = PLAY_MODE_FULLSCREEN;
        if (callback != null) {
            callback.hideViews();
        }
    }

    public void onResume() {
    }

    public void onPause() {
        mMediaPlayerController.pause();
    }

    public void onDestroy() {
        mMediaPlayerVideoView.release();
    }

    void onPlayerPrepared() {
        if (callback != null) {
            callback.onPrepared();
        }
    }

    void onPlayerError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public interface PlayerViewCallback {

        void hideViews();

        void restoreViews();

        void onPrepared();

        void onQualityChanged(int quality);

        void onFinish(int finishCode);

        void onError(int errorCode, String message);

        void onCourseChanged(int index);
    }

    public interface PlayerViewTitleOption {

        void onShareClick(View v);

        void onClarityClick(View v);
    }
}
