/*
 * Broadcasts playback state over the default EventBus by stamping an event name, and for progress
 * the duration and position in whole seconds, onto one shared audio parameter object and posting
 * that same instance. Every post is skipped until setAudio supplies the object, and later posts
 * mutate and resend it.
 */
package net.milalio.milalio.businese.medvoice;

import com.milalio.hybridsdk.param.HybridParamAudio;

import de.greenrobot.event.EventBus;

public class MedVoiceEventPoster {

    private HybridParamAudio audio;

    public void setAudio(HybridParamAudio audio) {
        this.audio = audio;
    }

    public HybridParamAudio getAudio() {
        return audio;
    }

    public void postPause() {
        if (audio != null) {
            audio.event = "pause";
            EventBus.getDefault().post(audio);
        }
    }

    /**
     * Milliseconds become seconds by integer division, e.g. a position of 125900 posts toTime
     * "125".
     */
    public void postProgress(long duration, long position) {
        if (audio != null) {
            audio.duration = (int) (duration / 1000);
            audio.toTime = position / 1000 + "";
            audio.event = "progress";
            EventBus.getDefault().post(audio);
        }
    }

    public void postReset() {
        if (audio != null) {
            audio.event = "reset";
            EventBus.getDefault().post(audio);
        }
    }

    public void postInit() {
        if (audio != null) {
            audio.event = "init";
            EventBus.getDefault().post(audio);
        }
    }

    public void postPlay() {
        if (audio != null) {
            audio.event = "play";
            EventBus.getDefault().post(audio);
        }
    }

    /**
     * Posts a one-off progress for a saved record, then restores the previous duration and toTime
     * so later posts of the shared object are unaffected.
     */
    public void postSingleProgress(long duration, int position) {
        if (audio != null) {
            int loadedDuration = audio.duration;
            String loadedToTime = audio.toTime;
            audio.duration = (int) (duration / 1000);
            audio.toTime = position / 1000 + "";
            audio.event = "progress_single";
            EventBus.getDefault().post(audio);
            audio.duration = loadedDuration;
            audio.toTime = loadedToTime;
        }
    }
}
