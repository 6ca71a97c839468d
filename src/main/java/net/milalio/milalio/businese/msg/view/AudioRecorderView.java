/*
 * Turns a press on this text view into a voice recording through the shared VoiceManager: touch
 * down starts recording and shows the record view, and release ends it. While recording, a
 * runnable polls the volume every 100 ms into the record view. Only a release inside the view
 * after at least one second passes duration and file path to the listener; anything else cancels
 * the recording.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.businese.msg.sender.VoiceManager;

/**
 * The hold-to-talk button: pressing records, releasing sends the recording (1 s or longer) to the
 * listener, sliding off the button cancels it. The record view shows the volume meanwhile.
 */
public class AudioRecorderView extends TextView {

    private static final long MIN_DURATION = 1000;
    /**
     * Passed to VoiceManager.getVolumeLevel as the number of levels the record view shows.
     */
    private static final int VOLUME_LEVELS = 7;

    private OnRecordFinishListener listener;
    private VoiceRecordView recordView;
    private long startTime;
    private boolean recording;

    private final Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            if (recording && recordView != null) {
                recordView.setVolumeLevel(VoiceManager.getInstance().getVolumeLevel(VOLUME_LEVELS));
                // Reschedules itself; the chain stops once finish clears recording and removes the
                // pending callback.
                postDelayed(this, 100);
            }
        }
    };

    public AudioRecorderView(Context context) {
        this(context, null);
    }

    public AudioRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("按住 说话");
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener, VoiceRecordView recordView) {
        this.listener = listener;
        this.recordView = recordView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps receiving the whole gesture; moves are
        // ignored, and the finger's position matters only at release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the view: with a width of 300, a release at x = -5
                // or x = 310 counts as outside and cancels.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                finish(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                return true;
            default:
                return true;
        }
    }

    private void start() {
        recording = true;
        startTime = System.currentTimeMillis();
        setText("松开 结束");
        if (recordView != null) {
            recordView.setVisibility(View.VISIBLE);
        }
        VoiceManager.getInstance().startRecording();
        post(volumeUpdater);
    }

    /** Sends the recording when keep is set and it lasted long enough, deletes it otherwise. */
    private void finish(boolean keep) {
        // Ignores an end with no recording running, so the recorder is stopped or cancelled once
        // per press.
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(volumeUpdater);
        setText("按住 说话");
        if (recordView != null) {
            recordView.setVisibility(View.GONE);
        }
        long duration = System.currentTimeMillis() - startTime;
        // Example: a 2,500 ms hold released inside gives the listener 2.5; an 800 ms hold is
        // cancelled even when released inside.
        if (keep && duration >= MIN_DURATION) {
            // Stopped before the path is read and handed on.
            VoiceManager.getInstance().stopRecording();
            if (listener != null) {
                listener.onRecordFinish(duration / 1000f, VoiceManager.getInstance().getRecordPath());
            }
        } else {
            VoiceManager.getInstance().cancelRecording();
        }
    }

    public interface OnRecordFinishListener {

        void onRecordFinish(float duration, String filePath);
    }
}
