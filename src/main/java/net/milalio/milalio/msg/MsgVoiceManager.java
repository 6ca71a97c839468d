package net.milalio.milalio.msg;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.io.IOException;

import net.milalio.milalio.api.DownloadHelper;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.entity.MsgParams;

/**
 * Records voice messages to files and plays one voice at a time; the playing voice is known by the
 * time of its message, so a second tap on the same bubble stops it.
 */
public class MsgVoiceManager {

    public interface OnVoicePlayStatusListener {
        void onCompletion(MediaPlayer mp);

        void onStop(MediaPlayer mp);
    }

    private static MsgVoiceManager instance;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private OnVoicePlayStatusListener playListener;
    private long playingTime = -1;

    public static synchronized MsgVoiceManager getInstance() {
        if (instance == null) {
            instance = new MsgVoiceManager();
        }
        return instance;
    }

    /**
     * Starts recording into a new file and returns its path, or null when the recorder fails.
     */
    public String startRecord() {
        stopRecord();
        String path;
        recorder = new MediaRecorder();
        try {
            path = File.createTempFile("voice", ".amr").getAbsolutePath();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return null;
        }
        return path;
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped before any sound was taken: the file stays empty
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Stops recording and deletes the file at path.
     */
    public void cancelRecord(String path) {
        stopRecord();
        if (path != null) {
            new File(path).delete();
        }
    }

    public boolean isPlayingCurrent(long time) {
        return player != null && playingTime == time;
    }

    /**
     * Plays a local file or URL; time names the message being played.
     */
    public void startPlay(String path, OnVoicePlayStatusListener listener, long time) {
        stopPlay();
        playListener = listener;
        playingTime = time;
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                OnVoicePlayStatusListener l = playListener;
                release();
                if (l != null) {
                    l.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopPlay();
        }
    }

    /**
     * Plays a remote voice file whose length in seconds is known.
     */
    public void startPlayVoiceFile(int duration, String url, OnVoicePlayStatusListener listener) {
        startPlay(url, listener, 0);
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        MediaPlayer mp = player;
        OnVoicePlayStatusListener l = playListener;
        if (mp.isPlaying()) {
            mp.stop();
        }
        release();
        if (l != null) {
            l.onStop(mp);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        playListener = null;
        playingTime = -1;
    }

    /**
     * Uploads a voice message's local file; the message is sent once the file is up.
     */
    public void uploadVoiceFile(MLMessage message) {
        MsgManager.getInstance().sendFileToServer(message);
    }

    /**
     * Downloads a received voice message's file, keeps its path as the local url and marks the
     * message received (0), or failed (2) when the download fails.
     */
    public void loadVoiceFile(final MLMessage message) {
        final MsgParams params = message.getResultParams();
        if (params == null || params.getUrl() == null) {
            MsgManager.getInstance().updateMsgStatus(message, 2);
            return;
        }
        File dir = new File(MilalioApp.getInstance().getCacheDir(), "voice");
        dir.mkdirs();
        final String path = new File(dir, message.getTime() + ".amr").getAbsolutePath();
        DownloadHelper.start(params.getUrl(), path, new DownloadHelper.EmptyDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                params.setLocalUrl(path);
                message.setResultParams(params);
                message.setParams(new Gson().toJson(params));
                MLMessage stored = MsgDataBaseManager.getInstance().queryMessageByTime(message.getTime());
                if (stored != null) {
                    stored.setParams(message.getParams());
                    MsgDataBaseManager.getInstance().insertMessage(stored);
                }
                MsgManager.getInstance().updateMsgStatus(message, 0);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                MsgManager.getInstance().updateMsgStatus(message, 2);
            }
        });
    }
}
