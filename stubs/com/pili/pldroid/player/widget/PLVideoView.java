// Stand-in for PLDroidPlayer's PLVideoView: a view that lays out and plays through PLMediaPlayer (Android's MediaPlayer, no picture drawn), reporting prepared, completed, error and info to the app's listeners; a touch shows its controller, or hides it when shown.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    private PLMediaPlayer player;
    private AVOptions options = new AVOptions();
    private IMediaController controller;
    private View bufferingIndicator;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnErrorListener errorListener;
    private PLMediaPlayer.OnInfoListener infoListener;
    private boolean prepared;
    private boolean startWanted;
    private int aspectRatio;
    private int orientation;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    /**
     * The ratio is only stored, since no picture is drawn. PLDroidPlayer's view scales its video
     * by it.
     */
    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    /**
     * The angle is only stored. PLDroidPlayer's view rotates the shown video by it.
     */
    public void setDisplayOrientation(int degrees) {
        orientation = degrees;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /** Opens the address and prepares it; playback starts once prepared if start() was asked for or the "start-on-prepared" option is on. */
    public void setVideoPath(String path) {
        releasePlayer();
        // Only the start-on-prepared option is read from AVOptions here. PLDroidPlayer's view also
        // applies its other options, such as its decoding and timeout settings.
        startWanted = options.getInteger("start-on-prepared", 1) == 1;
        showBuffering(true);
        player = new PLMediaPlayer(getContext());
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                prepared = true;
                showBuffering(false);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWanted) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                showBuffering(false);
                return errorListener != null && errorListener.onError(mp, errorCode);
            }
        });
        player.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_BUFFERING_START || what == MEDIA_INFO_BUFFERING_END) {
                    showBuffering(what == MEDIA_INFO_BUFFERING_START);
                }
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            showBuffering(false);
            if (errorListener != null) {
                errorListener.onError(player, -1);
            }
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
            if (controller != null) {
                controller.show();
            }
        }
    }

    @Override
    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        startWanted = false;
        if (prepared) {
            player.stop();
        }
        releasePlayer();
        showBuffering(false);
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }
}
