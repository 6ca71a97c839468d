/*
 * Realm record of one audio's saved playback, keyed by audio id, with duration and last position
 * as the service stores them on pause.
 */
package net.milalio.milalio.businese.medvoice;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MedVoiceDb extends RealmObject {
    @PrimaryKey
    private String id;
    private long duration;
    private long lastPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Narrows the stored long to int so it can be passed directly to seekTo and
     * postSingleProgress.
     */
    public int getLastPosition() {
        return (int) lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }
}
