// Stand-in for the KSY player widget's video view: plays through Android's MediaPlayer (no picture drawn here).
package com.ksy.media.widget.ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

public class MediaPlayerVideoView extends FrameLayout {

    private MediaPlayer player;
    private boolean prepared;
    private boolean startWanted;
    private final VideoMediaPlayerView owner;

    MediaPlayerVideoView(Context context, VideoMediaPlayerView owner) {
        super(context);
        this.owner = owner;
    }

    void open(String url) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                owner.onPlayerPrepared();
                if (startWanted) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                owner.completeChangeRecord();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                owner.onPlayerError(what, "player error " + what + "/" + extra);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            owner.onPlayerError(-1, String.valueOf(e.getMessage()));
        }
    }

    public boolean canStart() {
        return player != null;
    }

    public void start() {
        startWanted = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
