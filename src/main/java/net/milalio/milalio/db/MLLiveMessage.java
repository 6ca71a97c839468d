/*
 * Data holder for one row of MLLIVE_MESSAGE, which MLLiveMessageDao reads through the full
 * constructor and writes through the getters. Every field is a boxed type, so any column can be
 * null; msgId is the primary key and is filled in from the row id after insert.
 */
package net.milalio.milalio.db;

/**
 * A chat message of a live room sent from this device (sendStatus 1 sent, 0 failed).
 */
public class MLLiveMessage {

    /**
     * Null until the row is inserted; MLLiveMessageDao then sets it to the row id SQLite assigned.
     */
    private Long msgId;
    private Long senderId;
    private String senderName;
    private String senderAvatar;
    private String hospital;
    private String content;
    /**
     * The Integer fields may hold null, and unboxing a null one into an int throws a
     * NullPointerException.
     */
    private Integer gag;
    private Integer isDj;
    private Integer liveId;
    private Integer userType;
    /**
     * Null when the status was never set, which is stored as a NULL column.
     */
    private Integer sendStatus;

    /**
     * An empty entity whose fields all start null, as used before setters fill it.
     */
    public MLLiveMessage() {
    }

    /**
     * The argument order matches column indexes 0 to 10, which is the order
     * MLLiveMessageDao.readEntity passes the values in.
     */
    public MLLiveMessage(Long msgId, Long senderId, String senderName, String senderAvatar, String hospital, String content, Integer gag, Integer isDj, Integer liveId, Integer userType, Integer sendStatus) {
        this.msgId = msgId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
        this.hospital = hospital;
        this.content = content;
        this.gag = gag;
        this.isDj = isDj;
        this.liveId = liveId;
        this.userType = userType;
        this.sendStatus = sendStatus;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getGag() {
        return gag;
    }

    public void setGag(Integer gag) {
        this.gag = gag;
    }

    public Integer getIsDj() {
        return isDj;
    }

    public void setIsDj(Integer isDj) {
        this.isDj = isDj;
    }

    public Integer getLiveId() {
        return liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }
}
