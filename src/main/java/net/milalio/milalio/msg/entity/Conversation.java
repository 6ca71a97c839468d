/*
 * Plain bean for one conversation row, holding who it is with (senderId, senderType), what it
 * shows (name, avatar, content), its counters, the @ flag and the time of its last message. It
 * holds no logic: each field has a getter and setter pair, the boolean one named getIsAt and
 * setIsAt.
 */
package net.milalio.milalio.msg.entity;

/**
 * One row of the message list: the last message of a chat with a user or a group (senderType 100),
 * kept as JSON in the conversation preference.
 */
public class Conversation {

    private int senderId;
    private int senderType;
    private String name;
    private String avatar;
    /**
     * count and unreadNumber are separate fields; nothing in this class keeps them in step, so
     * each must be set on its own.
     */
    private int count;
    private String content;
    private int unreadNumber;
    private boolean isAt;
    /**
     * A long, so a millisecond timestamp fits without overflow.
     */
    private long lastMessageTime;

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnreadNumber() {
        return unreadNumber;
    }

    public void setUnreadNumber(int unreadNumber) {
        this.unreadNumber = unreadNumber;
    }

    public boolean getIsAt() {
        return isAt;
    }

    public void setIsAt(boolean isAt) {
        this.isAt = isAt;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
