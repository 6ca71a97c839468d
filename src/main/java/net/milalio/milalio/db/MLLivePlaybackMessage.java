/*
 * Holds one row of the MLLIVE_PLAYBACK_MESSAGE table in memory. MLLivePlaybackMessageDao builds it
 * from a cursor with the six-argument constructor, and it reads the object through the getters to
 * bind inserts and updates. Every field is a boxed type so that a NULL column stays null.
 */
package net.milalio.milalio.db;

/**
 * A message of a live, kept for its playback: its time in the live, its type and the message as JSON.
 */
public class MLLivePlaybackMessage {

    /**
     * Left null before insert so that SQLite assigns the key;
     * MLLivePlaybackMessageDao.updateKeyAfterInsert then stores the new row id here.
     */
    private Long id;
    private Integer liveId;
    private Long msgTime;
    private Integer msgType;
    private Long insertTime;
    private String data;

    public MLLivePlaybackMessage() {
    }

    /**
     * The argument order is the table's column order, 0 to 5, which
     * MLLivePlaybackMessageDao.readEntity relies on.
     */
    public MLLivePlaybackMessage(Long id, Integer liveId, Long msgTime, Integer msgType, Long insertTime, String data) {
        this.id = id;
        this.liveId = liveId;
        this.msgTime = msgTime;
        this.msgType = msgType;
        this.insertTime = insertTime;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
