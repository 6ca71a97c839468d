/*
 * Shows a replay's play/pause toggle, its elapsed and total time, and a seek bar scaled to 0–1000
 * over a MediaPlayerControl. A handler message with what = 2 reschedules itself: it polls the
 * player, then updates the bar and the time text. The loop stops while the user drags the bar and
 * restarts when the drag ends. During a drag, music-stream audio is muted and seeks wait 200 ms,
 * so only the last position, taken once the finger rests, reaches the player.
 */
package net.milalio.milalio.businese.media.liveplayback.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pili.pldroid.player.IMediaController;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * 直播回放控制器
 */

public class LiveReplayController extends RelativeLayout {
    @BindView(R.id.m_play_button)
    CheckBox mPlayButton;
    @BindView(R.id.m_tv_time)
    TextView mTvTime;
    @BindView(R.id.m_seek_bar)
    SeekBar mSeekBar;

    private Context appContext;
    private IMediaController.MediaPlayerControl mediaPlayer;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While set, updateProgress returns
     * 0 without touching the views, and the polling message is not rescheduled.
     */
    private boolean userSeeking;
    /**
     * Last duration read from the player by updateProgress. A drag uses it to turn bar progress
     * into a position, so it stays 0 until the first poll.
     */
    private long duration;
    private AudioManager audioManager;
    /**
     * Only assigned here, so dragging mutes audio and debounces seeks. The immediate seek in
     * onStopTrackingTouch runs only when this is false.
     */
    private boolean muteOnSeek = true;
    /**
     * The most recently queued debounced seek, kept so the next drag step can cancel it before
     * posting its own.
     */
    private Runnable pendingSeek;

    public LiveReplayController(Context context) {
        super(context);
        initView();
    }

    public LiveReplayController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveReplayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. It inflates the layout into this view, binds the fields and
     * starts the polling loop. The listener and handler fields are initialised before this body
     * runs, so they are ready here. A max of 1000 makes progress a per-mille of the duration.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.view_replay_controller, this);
        ButterKnife.bind(this, view);
        appContext = getContext().getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mSeekBar.setThumbOffset(1);
        mSeekBar.setMax(1000);
        progressHandler.sendEmptyMessage(2);
    }

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    long pos = updateProgress();
                    // When the user is dragging, nothing is rescheduled, and the loop stays
                    // stopped until onStopTrackingTouch restarts it.
                    if (!userSeeking) {
                        // Aims the next tick at the next whole second of playback. At position
                        // 3400 the delay is 1000 - 400 = 600, so the tick lands near 4000.
                        sendMessageDelayed(obtainMessage(2), (1000 - (pos % 1000)));
                        mPlayButton.setChecked(mediaPlayer.isPlaying());
                    }
                    break;
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
            // Stops polling so the bar does not jump under the finger.
            progressHandler.removeMessages(2);
            if (muteOnSeek) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Maps per-mille progress to a position: duration 120000 and progress 250 give
                // 30000.
                final long seekPosition = (duration * progress) / 1000;
                if (muteOnSeek) {
                    // Cancels the previous pending seek, so rapid drag steps collapse into one
                    // seekTo. That call is sent 200 ms after the last change, and only if the
                    // network is available at that moment.
                    progressHandler.removeCallbacks(pendingSeek);
                    pendingSeek = new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                mediaPlayer.seekTo(seekPosition);
                            }
                        }
                    };
                    progressHandler.postDelayed(pendingSeek, 200);
                }
                // Shows the target time at once, even though the actual seek is deferred.
                mTvTime.setText(appContext.getString(R.string.pic_no, LiveShareUtils.formatDuration(seekPosition), LiveShareUtils.formatDuration(duration)));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!muteOnSeek)
                mediaPlayer.seekTo((duration * bar.getProgress()) / 1000);
            progressHandler.removeMessages(2);
            // Unmutes whatever muteOnSeek holds. Polling restarts after 1000 ms, which is later
            // than the 200 ms seek delay.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            userSeeking = false;
            progressHandler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    /**
     * Reads position and duration from the player, writes the seek bar and time label, caches the
     * duration, and returns the position for tick alignment. With no player set, or during a drag,
     * it returns 0 and changes nothing.
     */
    private long updateProgress() {
        long position = 0;
        if (mediaPlayer == null || userSeeking)
            return position;
        position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (mSeekBar != null) {
            // Skips the primary progress while the duration is unknown, avoiding a division by
            // zero. For example, position 30000 of 120000 sets progress 250.
            if (duration > 0) {
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage is scaled to the 0–1000 range: 40 percent becomes 400.
            mSeekBar.setSecondaryProgress(percent * 10);
        }

        this.duration = duration;

        mTvTime.setText(appContext.getString(R.string.pic_no, LiveShareUtils.formatDuration(position), LiveShareUtils.formatDuration(duration)));
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling on reattach unless a drag is in progress or a tick is already queued,
        // so only one loop runs.
        if (!userSeeking && !progressHandler.hasMessages(2)) {
            progressHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling loop while the view is detached.
        progressHandler.removeMessages(2);
        super.onDetachedFromWindow();
    }

    /**
     * The player must be non-null, since the play button is synced to its current state at once.
     */
    public void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mPlayButton.setChecked(this.mediaPlayer.isPlaying());
    }

    @OnClick(R.id.fl_bottom)
    public void onClick() {
        // Checked means playing. If the control is paused and there is no network, a toast is
        // shown and both the button and the player stay unchanged. Pausing needs no network check.
        boolean originCheckStatus = mPlayButton.isChecked();
        LogUtils.v("livePlayView", " onClick 555 originCheckStatus=" + originCheckStatus);
        //当前是暂停状态，点击开始播放的时候，需要判断网络状态
        if (!originCheckStatus && !NetworkUtils.isNetworkAvailable(getContext())){
            ToastUtils.showToast(getContext(),getResources().getString(R.string.videoplayer_network_error));
        }else {
            if (mPlayButton.isChecked()) {
                mPlayButton.setChecked(false);
                this.mediaPlayer.pause();
            } else{
                mPlayButton.setChecked(true);
                this.mediaPlayer.start();
            }

        }
    }
}
