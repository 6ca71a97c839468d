/*
 * Plays voice clips through one shared MediaPlayer while holding audio focus, and fetches a clip
 * first when no local copy exists. playOrDownload maps a message id to a cached file under
 * VOICE_DIR, then either plays it or hands the URL to FileDownloader, whose completion calls play
 * on the saved path. play, stop and the completion and focus listeners all read and reset the same
 * player, callback and playingId. The static AudioManager is set only when getInstance first
 * creates the instance.
 */
package net.milalio.milalio.im.notify;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;

import net.milalio.milalio.app.MilalioApp;

public class VoicePlayer {

    public final static String VOICE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/voice";

    private String currentPath = "";
    private MediaPlayer player;
    /**
     * Id of the clip now playing. play stores it, and stop, completion and a failed play reset it
     * to 0.
     */
    private long playingId;
    private static AudioManager audioManager;
    /**
     * Callback of the clip that last started successfully. stop and the listeners report to this
     * one, not to the caller of a newer play.
     */
    private PlayerCallback callback;
    public static VoicePlayer instance;

    private VoicePlayer() {

    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
            audioManager = (AudioManager) MilalioApp.getApplication().getSystemService(
                    Context.AUDIO_SERVICE);
        }

        return instance;
    }

    /**
     * Acts only while a clip is playing, so a paused, finished or never-started player produces no
     * onStop.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            audioManager.abandonAudioFocus(focusListener);
            player.stop();
            playingId = 0;
            if (callback != null) {
                callback.onStop(player);
            }
        }
    }

    /**
     * Requests transient focus on the music stream first. An existing player is stopped before
     * reuse, which sends onStop to the previous clip's callback because this.callback has not been
     * replaced yet. reset then returns the player to the idle state that setDataSource requires.
     */
    public void play(String voicePath, PlayerCallback callback, long playId) {
        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (player == null) {
            player = new MediaPlayer();
        } else {
            stop();
            player.reset();
        }
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            File file = new File(voicePath);
            FileInputStream fis = new FileInputStream(file);
            try {
                // MediaPlayer allows the descriptor to be closed as soon as setDataSource returns,
                // so the stream is closed before prepare.
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            // prepare is synchronous, so start runs on a ready player. The callback and id are
            // stored only after start succeeds.
            player.prepare();
            player.start();
            this.callback = callback;
            this.playingId = playId;
        } catch (Exception e) {
            this.playingId = 0;
            e.printStackTrace();
            audioManager.abandonAudioFocus(focusListener);
            if (callback != null) {
                callback.onStop(player);
            }
        }
    }

    /**
     * A mid of -1 means voiceUrl is played directly as a local path. Any other mid is cached by
     * name: mid 42 becomes voice42.amr in VOICE_DIR, played if present and downloaded if not.
     * Every path passes play id 0.
     */
    public void playOrDownload(int mid, String voiceUrl, PlayerCallback callback) {

        if(mid == -1){
            play(voiceUrl, callback, 0);
            return;
        }
        File dir = new File(VOICE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = voiceFileName(mid);
        File file = new File(dir, fileName);
        String filePath = file.getAbsolutePath();
        if (file.exists()) {
            play(filePath, callback, 0);
        } else {
            download(voiceUrl, filePath, callback);
        }

    }

    /**
     * Saves url to path and plays it when the download completes. pending maps to onPending, while
     * error and warn both end in onStop with the current player.
     */
    public void download(String url, final String path, final PlayerCallback callback) {
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        callback.onPending();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        play(path, callback, 0);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        callback.onStop(player);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        callback.onStop(player);
                    }
                }).start();
    }


    public interface PlayerCallback {
        void onPending();

        void onStart(MediaPlayer player);

        void onComplete(MediaPlayer player);

        void onStop(MediaPlayer player);
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Focus is released on every completion, but playingId is cleared and onComplete is
            // sent only when a callback is stored.
            audioManager.abandonAudioFocus(focusListener);
            if (callback != null) {
                playingId = 0;
                callback.onComplete(mediaPlayer);
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (callback != null) {
                callback.onStart(mediaPlayer);
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent focus loss stops playback; transient losses leave the clip playing.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    stop();
            }
        }
    };

    private String voiceFileName(int mid) {
        return "voice" + mid + ".amr";
    }

}
