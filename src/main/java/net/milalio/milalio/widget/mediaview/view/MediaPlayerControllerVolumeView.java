package net.milalio.milalio.widget.mediaview.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Volume panel of the video controller: a vertical swipe changes the music volume and the bar
 * shows the level.
 */
public class MediaPlayerControllerVolumeView extends FrameLayout {
    private final ProgressBar levelBar;
    /**
     * Swipe not yet turned into a whole volume step.
     */
    private float pendingSteps;

    public MediaPlayerControllerVolumeView(Context context) {
        this(context, null);
    }

    public MediaPlayerControllerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(levelBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * A swipe up over the whole height (distance == total) raises the volume from zero to maximum;
     * a negative distance lowers it.
     */
    public void adjustVolume(float distance, float total, AudioManager audioManager) {
        if (audioManager == null || total <= 0) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        pendingSteps += distance / total * max;
        int steps = (int) pendingSteps;
        pendingSteps -= steps;
        int volume = Math.max(0, Math.min(max, current + steps));
        if (volume != current) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        levelBar.setMax(max);
        levelBar.setProgress(volume);
    }
}
