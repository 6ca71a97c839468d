package net.milalio.milalio.entity;

/**
 * The unread count of a conversation, as handed to the web pages.
 */
public class WebUnreadMsgEntity {
    private String sessionId;
    private int unreadCount;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
