/*
 * Holds one row of the TRACK_RECORD table: a user id as the text primary key and seven text
 * columns. TrackRecordDao builds it with the eight-argument constructor and reads it through the
 * getters when writing.
 */
package net.milalio.milalio.db;

/**
 * The tracking data of one user not yet uploaded, each kind as JSON (TrackBehaviourManager, TrackUploader).
 */
public class TrackRecord {

    /**
     * This is the table's primary key, so the table keeps at most one row per user id. The
     * database does not generate it, so the caller supplies it.
     */
    private String userId;
    private String meta;
    private String pv;
    private String event;
    private String alive;
    private String push;
    private String exposure;
    private String extplay;

    public TrackRecord() {
    }

    /**
     * Used by TrackRecordDao.readEntity. The parameter order must match columns 0 to 7.
     */
    public TrackRecord(String userId, String meta, String pv, String event, String alive, String push, String exposure, String extplay) {
        this.userId = userId;
        this.meta = meta;
        this.pv = pv;
        this.event = event;
        this.alive = alive;
        this.push = push;
        this.exposure = exposure;
        this.extplay = extplay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getExtplay() {
        return extplay;
    }

    public void setExtplay(String extplay) {
        this.extplay = extplay;
    }
}
