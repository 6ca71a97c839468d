/*
 * Concrete controller that uses a ControllerView for its layout and wires that view's seek bar,
 * buttons, quality popup and related-video list back to the player and to outside listeners. The
 * base class calls the hook overrides here for gestures, time labels and the play button, and each
 * one forwards to ControllerView. Seek-bar drags mute the music stream and pause the progress
 * loop, and the actual seek is debounced through the shared handler. Quality and related-video
 * choices leave through the PlayerViewCallback, and button clicks are dispatched by an action code
 * stored in each view's tags.
 */
package net.milalio.milalio.widget.mediaview.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.mediaview.model.RelateVideoInfo;
import net.milalio.milalio.widget.mediaview.model.VideoQuality;
import net.milalio.milalio.widget.mediaview.util.MediaTimeFormatter;
import net.milalio.milalio.widget.mediaview.view.ControllerView;
import net.milalio.milalio.widget.mediaview.view.MediaPlayerQualityPopupView;
import net.milalio.milalio.widget.mediaview.view.YYVideoMediaPlayerView;

public class ControllerImpView extends ControllerBaseView {

    private ControllerView controllerView;
    /**
     * The last posted seek; replaced on every drag step so that only the newest one stays pending.
     */
    private Runnable seekRunnable;

    /**
     * The current selection; its URL is compared when a new quality is picked, so setQualities
     * must have set it first.
     */
    private VideoQuality mediaQuality;
    private RelateVideoInfo relateVideo;
    private PlayVideoListener playVideoListener;

    private YYVideoMediaPlayerView.PlayerViewCallback playerCallback;
    private PlayModelListener playModelListener;

    public ControllerImpView(Context context) {
        super(context);
        initViews();
    }

    public ControllerImpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        controllerView = new ControllerView(getContext());
        // Shared with the base class so refreshProgress drives this bar.
        progressBar = controllerView.getProgressBar();
        controllerView.getProgressBar().setOnSeekBarChangeListener(
                seekBarListener);
        controllerView.getProgressBar().setThumbOffset(1);
        // A max of 1000 matches the 0–1000 scale used by refreshProgress and onProgressChanged.
        controllerView.getProgressBar().setMax(1000);
        controllerView.getPlayerQualityPop().setListener(qualityListener);
        controllerView.setViewsOnClickListener(controlClickListener);
        controllerView.getRelateListview().setOnItemClickListener(
                relateItemListener);
    }

    public void setPlayModelListener(PlayModelListener playModelListener) {
        this.playModelListener = playModelListener;
    }

    public void setPlayVideoListener(PlayVideoListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }

    @Override
    protected void updatePlayButton() {
        if (controllerView != null && player != null) {
            controllerView.updatePlayButton(player.isPlaying());
        }
    }

    @Override
    protected View getContentView() {
        return controllerView;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // Restarts the normal auto-hide countdown in place of the hour-long one set when the
            // drag began.
            show(timeoutMillis);
            handler.removeMessages(2);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // seeking is cleared before the loop restarts because the loop and refreshProgress do
            // nothing while it is set; the one-second delay lets the debounced seek run first.
            handler.sendEmptyMessageDelayed(2, 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            // Set first so a refresh tick already in the queue leaves the bar alone.
            seeking = true;
            // An hour-long timeout keeps the overlay up for the whole drag.
            show(3600000);
            handler.removeMessages(2);
            // 按住屏幕拖动进度的时候, 停掉声音.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromuser) {
            // Changes made by refreshProgress arrive here too and are ignored.
            if (!fromuser)
                return;

            // Maps progress back to time using the duration from the last refresh: duration 200000
            // ms at progress 250 gives 50000 ms, and while duration is still 0 the result is 0.
            long newposition = (duration * progress) / 1000;
            String time = MediaTimeFormatter.formatTime(newposition);
            final long position = newposition;

            // Cancels the previous pending seek and posts a new one 200 ms later, so a fast drag
            // seeks only once it pauses, while the time label updates at once.
            handler.removeCallbacks(seekRunnable);
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    if (player != null)
                        player.seekTo(position);
                }
            };
            handler.postDelayed(seekRunnable, 200);
            controllerView.setCurrentTime(time);
        }
    };

    @Override
    protected void setTimes(String position, String duration) {
        controllerView.setCurrentTime(position);
        controllerView.setEndTime(duration);

    }

    @Override
    protected void onProgressUpdate(long position, long duration) {
        controllerView.setSeekRange(position, duration);
    }

    @Override
    protected void onSeekScroll(float distance, float width) {
        controllerView.setSeekOffset(distance, width);
    }

    @Override
    protected void onSeekEnd() {
        // Hands the player to the view at the end of a horizontal seek drag.
        controllerView.applySeek(player);
    }

    @Override
    protected void onGestureStart() {
        controllerView.showVolumeView();
    }

    @Override
    protected void onVolumeScroll(float distanceY, float height,
                                  AudioManager audioManager) {
        controllerView.setVolume(distanceY, height, audioManager);
    }

    /**
     * Updates the layout first and then passes the same flag to the listener, if one is set.
     */
    public void setScreenMode(boolean vertical) {
        controllerView.setScreenMode(vertical);
        if (playModelListener != null) {
            playModelListener.onScreenModeChanged(vertical);
        }
    }

    @Override
    protected void onControllerShown() {
        // Runs on every show call, just before the refresh loop starts.
        controllerView.hideSidePanels();
    }

    private MediaPlayerQualityPopupView.OnQualitySelectedListener qualityListener = new MediaPlayerQualityPopupView.OnQualitySelectedListener() {

        @Override
        public void onQualitySelected(VideoQuality quality) {
            // Only a quality with a different URL counts as a change; mediaQuality must already be
            // set here.
            if (!quality.getUrl().equals(mediaQuality.getUrl())) {
                controllerView.getTopView().setRateSelected(true);
                setMediaQuality(quality);
                if (playerCallback != null) {
                    // The callback receives the new quality's level.
                    playerCallback.onSeekTo(quality.getLevel());
                }
            }
        }

        @Override
        public void onDismiss2() {
            // Resets the top view's selected flag that onQualitySelected sets.
            controllerView.getTopView().setRateSelected(false);
        }
    };

    private AdapterView.OnItemClickListener relateItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            controllerView.getRelateListview().setVisibility(View.GONE);
            // Looks up the clicked item in the list the view holds and passes its id out through
            // the callback.
            RelateVideoInfo relate = controllerView.getRelateVideoList().get(
                    position);
            if (playerCallback != null) {
                playerCallback.onStateChanged(relate.getVideoId());
            }
        }
    };

    /**
     * Installs the options and records the selected one, which later quality picks are compared
     * against.
     */
    public void setQualities(List<VideoQuality> qualities, VideoQuality selected) {
        if (controllerView != null) {
            controllerView.setQualityOptions(qualities, selected);
            setMediaQuality(selected);
        }
    }

    public void setRelateVideos(List<RelateVideoInfo> videos,
                                RelateVideoInfo selected) {
        controllerView.setRelateVideos(videos, selected);
        setRelateVideoInfo(selected);
    }

    public void setPlayerViewCallback(
            YYVideoMediaPlayerView.PlayerViewCallback callback) {
        playerCallback = callback;
    }

    // the clicked view carries its action code as a tag keyed by its id
    private View.OnClickListener controlClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The tag is stored under the view's own id; a view without it yields null, whose
                // unboxing throws and is caught below, so the click is ignored.
                int tag = (int) v.getTag(v.getId());

                switch (tag) {
                    case 1:
                        // A position of 0 is taken to mean playback has not started, so
                        // playVideoListener, which must be set, is asked to start the video
                        // instead of toggling.
                        if (player != null && player.getCurrentPosition() != 0) {
                            togglePlayPause();
                        } else {
                            playVideoListener.onPlayVideo();
                        }
                        // Clears the completed state whichever branch ran.
                        controllerView.setCompleted(false);
                        break;
                    case 2:
                        TrackManager.getInstance().onEvent(TrackUtils.createEvent("fullscreen"));
                        toggleScreenOrientation();
                        break;
                    case 3:
                        onGestureStart();
                        break;
                    case 4:
                        if (playerCallback != null) {
                            playerCallback.onPlayClicked();
                        }
                        break;
                    case 5:
                        // In landscape the back action returns to portrait; otherwise it closes
                        // the screen through the activity, which must be a BaseActivity.
                        if (isLandscape()) {
                            toggleScreenOrientation();
                        } else {
                            ((BaseActivity) getContext()).onBackPressed();
                        }
                        break;
                    case 6:
                        controllerView.showQualityPopup();
                        // A timeout of 0 keeps the overlay up while the popup is open.
                        show(0);
                        break;
                    case 7:
                        controllerView.toggleRelateList();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
            // When paused, the overlay stays up with no timeout.
            show(0);
        } else {
            boolean isConnected = NetworkUtils.isNetworkAvailable(getContext());
            // Resuming needs a network; without one a toast is shown and the method returns before
            // updatePlayButton.
            if (!isConnected) {
                ToastUtils.show(getContext(), getResources().getString(
                        R.string.videoplayer_network_error));
                return;
            } else {
                player.start();
                // Once playing again, the overlay auto-hides after the default timeout.
                show();
            }
        }
        updatePlayButton();
    }

    public void setMediaQuality(VideoQuality mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public VideoQuality getQuality() {
        return mediaQuality;
    }

    public void setRelateVideoInfo(RelateVideoInfo relateVideo) {
        this.relateVideo = relateVideo;
    }

    public RelateVideoInfo getRelateVideoInfo() {
        return relateVideo;
    }

    public void showNextVideoStatus() {
        if (controllerView != null) {
            // Keeps the overlay up with no timeout before the view's play status is switched.
            show(0);
            controllerView.setPlayStatus(2);
        }
    }

    /**
     * Receives the flag passed to setScreenMode.
     */
    public interface PlayModelListener {
        public void onScreenModeChanged(boolean fullScreen);
    }

    public interface PlayVideoListener {
        void onPlayVideo();
    }
}
