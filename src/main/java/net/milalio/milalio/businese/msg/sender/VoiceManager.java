/*
 * Records microphone audio into AAC files under the external-storage `voice` directory, plays
 * local voice files, and downloads remote voices into that same directory. A lazily created
 * singleton holds at most one `MediaRecorder` and one reusable `MediaPlayer`. `playId` remembers
 * which message is playing, so callers can ask `isCurrentPlay`. Starting a recording first stops
 * any playback. Both recording and playback request transient audio focus and give it back when
 * they stop or complete, and a permanent loss of focus stops playback. The record listener is
 * cleared on every stop, and each playback call replaces the player listener.
 */
package net.milalio.milalio.businese.msg.sender;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;

import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.app.MilalioApp;

public class VoiceManager {
    /**
     * Assigned only in the first `getInstance` call. The private constructor makes that call a
     * precondition for every focus request and release.
     */
    private static AudioManager audioManager;
    /**
     * Resolved once, when the class is loaded; recordings and downloads both land here.
     */
    public static final String voiceDir = Environment.getExternalStorageDirectory()
            .getPath() + "/voice";
    /**
     * Created on the first `getInstance` call without any locking.
     */
    public static VoiceManager instance;
    public RecordListener recordListener;
    /**
     * Updated at the start of each recording attempt, before the recorder is created, so it names
     * the attempted file even when starting fails.
     */
    private String recordPath = "";
    /**
     * 0 means nothing is playing. It is set to the caller's id only after `start()` succeeds, and
     * reset on stop, completion and setup failure.
     */
    private long playId;

    private VoiceManager() {
    }


    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void clearRecordListener() {
        this.recordListener = null;
    }

    /**
     * The first call also fetches the system `AudioManager` that all focus calls use.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
            audioManager = (AudioManager) MilalioApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        return instance;
    }

    private MediaRecorder recorder;

    /**
     * Playback is stopped before recording, so the two never run together. Each attempt writes a
     * new timestamp-named file.
     */
    public void startRecording() {
        stopPlaying();
        File file = new File(voiceDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = generateFileName();

        try {
            recordPath = new File(file, fileName).getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(recordPath);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();
            //获取焦点
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // The listener is told only after `start()` returns. A failed start gives no callback,
            // just the printed stack trace.
            if (recordListener != null) recordListener.onRecordStart();

        } catch (Exception e) {
            e.printStackTrace();
            // The failed recorder is released and nulled. After that, `getVolumeLevel` returns 1
            // and `stopRecording` skips its work.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

    }

    public int getVolumeLevel(int maxLevel) {
        try {
            if (recorder != null) {
                // Scales the peak amplitude (0–32767) to the range 1..maxLevel. For example,
                // maxLevel 7 with amplitude 16384 gives 7*16384/32768 = 3, plus 1 = 4; with 32767
                // it gives 6 + 1 = 7.
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * The listener is cleared first, so it never fires for a stopped recorder. If `stop()` throws,
     * `finally` still releases the recorder and nulls it.
     */
    public void stopRecording() {
        clearRecordListener();
        if (null != recorder) {
            //释放焦点
            audioManager.abandonAudioFocus(focusListener);

            try {
                recorder.setOnErrorListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Deletes the most recent recording file. `recordPath` is not cleared, so `getRecordPath`
     * still returns the deleted path.
     */
    public void cancelRecording() {
        stopRecording();
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
    }


    public boolean isCurrentPlay(long id) {
        return id == playId;
    }

    //停止语音
    public void stopPlaying() {
        // Acts only while audio is actually playing, so a paused or finished player is left as it
        // is. `onStopped` goes to the listener of the playback being stopped, before
        // `startPlaying` replaces it.
        if (null != player && player.isPlaying()) {
            //释放焦点
            audioManager.abandonAudioFocus(focusListener);
            player.stop();
            playId = 0;
            if (null != playerListener) playerListener.onStopped(player);
        }
    }

    /**
     * A reused player is stopped, with its listener notified, and then `reset()` back to idle so a
     * new data source can be set. Focus is requested before setup, and a setup failure does not
     * release it.
     */
    public void startPlaying(String uri, PlayerListener playerListener, long id) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            stopPlaying();
            player.reset();
        }

        //获取焦点
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            File file = new File(uri);
            // The stream can be closed right after `setDataSource` because the player keeps its
            // own reference to the descriptor.
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                player.setDataSource(fileInputStream.getFD());
            } finally {
                fileInputStream.close();
            }
            player.prepare();
            player.start();
            this.playerListener = playerListener;
            this.playId = id;
        } catch (Exception e) {
            // On failure `playId` is cleared but the previous `playerListener` stays in place.
            playId = 0;
            e.printStackTrace();
        }
    }

    private PlayerListener playerListener;
    private MediaPlayer player;

    /**
     * Releases focus on natural end. `playId` is cleared only when a listener is set, so with no
     * listener `isCurrentPlay` keeps reporting the finished id.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //释放焦点
            audioManager.abandonAudioFocus(focusListener);
            if (null != playerListener) {
                playId = 0;
                playerListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer player) {
            if (null != playerListener) playerListener.onPrepared(player);
        }
    };

    /**
     * Only a permanent focus loss stops playback; transient losses and focus gains are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS: // 停止播放
                    stopPlaying();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 下载语音文件到本地语音目录
     *
     * @param uri      语音链接地址
     * @param callback 下载完成后接收本地文件路径
     */
    public void downloadVoice(String uri, Consumer<String> callback) {
        File file = new File(voiceDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Uses the same timestamp naming as recordings. The callback receives the local path only
        // when the download completes, and an exception it throws is printed rather than
        // propagated.
        final String fileName = generateFileName();
        final String filePath = new File(file, fileName).getAbsolutePath();
        DownloadHelper.start(uri, filePath, new DownloadHelper.EmptyDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    callback.accept(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A no-op base, so callers can override only the playback events they need.
     */
    public static class EmptyPlayerListener implements PlayerListener {

        @Override
        public void onPrepared(MediaPlayer player) {

        }

        @Override
        public void onCompletion(MediaPlayer player) {

        }

        @Override
        public void onStopped(MediaPlayer player) {

        }
    }

    //准备完成/播放完成/已停止
    public interface PlayerListener {
        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);

        void onStopped(MediaPlayer player);
    }


    public interface RecordListener {
        void onRecordStart();
    }

    /**
     * The name is based on milliseconds, so two calls in the same millisecond produce the same
     * file name.
     */
    private String generateFileName() {
        return "voice" + System.currentTimeMillis() + ".aac";
    }

    public String getRecordPath() {
        return recordPath;
    }

}
