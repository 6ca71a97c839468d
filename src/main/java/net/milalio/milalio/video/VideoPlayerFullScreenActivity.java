/*
 * Plays a downloaded video record full screen in a YYPlayerView and forwards the activity
 * lifecycle to it. onCreate reads the record from the intent and registers this activity both as
 * the player's callback and as its status check before switching to fill-screen mode. On Wi-Fi
 * canPlay allows playback at once. On any other network it returns false and shows a warning
 * dialog whose play button calls notifyNetworkAgreed on the player. Back and the finish callback
 * both close the screen.
 */
package net.milalio.milalio.video;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.ksy.media.widget.ui.video.VideoMediaPlayerView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.view.YYPlayerView;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 全屏视频播放
 */
public class VideoPlayerFullScreenActivity extends BaseActivity implements VideoMediaPlayerView.PlayerViewCallback,
        YYPlayerView.CheckVideoStatus {
    // TAG used for debug message prefix.
    private String logTag = VideoPlayerFullScreenActivity.class.getSimpleName();

    private VideoDownloadRecord downloadRecord;
    YYPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);
        playerView = (YYPlayerView) findViewById(R.id.player_view);
        // The record arrives as a Parcelable extra under video_bean and is null if the extra is
        // absent.
        downloadRecord = getIntent().getParcelableExtra("video_bean");
        playerView.setPlayerViewCallback(this);
        playerView.setData(downloadRecord);
        playerView.setCheckVideoStatus(this);
        playerView.showFillScreen();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Each lifecycle step is forwarded to the player after the base class has handled it.
        playerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
    }

    /**
     * 监听手机物理键
     *
     * @param keyCode 按键值
     * @param event   事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

        // Back finishes the activity at once and reports the key as consumed; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            returnValue = true;
        } else
            returnValue = super.onKeyDown(keyCode, event);

        return returnValue;
    }

    @Override
    public void onCourseChanged(int index) {

    }

    @Override
    public void onError(int errorcode, String errormsg) {

        // Errors are only logged; the screen stays open.
        Log.e(logTag, "onError: " + errorcode + " " + errormsg);
    }

    @Override
    public void onFinish(int finishcode) {
        // Any finish code closes the screen.
        finish();
    }

    @Override
    public boolean hasNetWork() {
        // True only while Wi-Fi is connected, so a mobile data connection also counts as no
        // network here.
        return NetworkUtils.isWifiConnected(MilalioApp.getInstance());
    }

    @Override
    public boolean canPlay() {
        boolean canPlay = false;

        if (NetworkUtils.isWifiConnected(MilalioApp.getInstance())) {//wifi环境
            canPlay = true;
        } else {//非wifi网络
            // The method still returns false on this path; playback goes ahead later only if the
            // user taps play in the dialog.
            MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
            dialogFragment.setMessage(AppResources.getString(R.string.video_play_network_warn_tips));
            dialogFragment.setPositiveButton(AppResources.getString(R.string.play), new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    playerView.notifyNetworkAgreed();
                }
            });
            dialogFragment.setNegativeButton(AppResources.getString(R.string.cancel), null);
            dialogFragment.show(getSupportFragmentManager(), "dialog_network_warn");
        }

        return canPlay;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onQualityChanged(int quality) {
    }

    @Override
    public void hideViews() {
    }

    @Override
    public void restoreViews() {
    }
}
