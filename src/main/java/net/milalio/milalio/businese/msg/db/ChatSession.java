/*
 * Stores one chat session as a Realm object, holding the other side in fromUser or fromGroup, plus
 * the unread count, draft, timestamp, pin state and other flags. The derived checks read fromUser
 * only when isGroup is false and compare its refrence and type codes, while isInquirySession
 * compares sessionType. multiUnread and getUnreadMsgCountStr keep the displayed count from going
 * negative and cap its text.
 */
package net.milalio.milalio.businese.msg.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A conversation (with a user or a group), stored in Realm: unread count, draft, last content and flags.
 */
public class ChatSession extends RealmObject {
    /**
     * Primary key, so Realm stores at most one session for each id.
     */
    @PrimaryKey
    private String id;
    private ImGroupDbEntity fromGroup;
    private ImUserDbEntity fromUser;
    private boolean isGroup;
    private boolean isHaveAt;
    private int sessionType;
    private String draft;
    private String draftAtUsers;
    private long timeStamp;
    private boolean isStickChat;
    private String parentSessId;
    private boolean hasChildSession;
    private boolean isChildSession;
    private long patientId;
    private String ecasemUrl;
    private boolean isHotGroups;
    private boolean isHistorySession;
    private int start;
    /**
     * The setter takes any value; only multiUnread stops the count at 0.
     */
    private int unreadMsgCount;
    private boolean isTimeValid;
    private String content;
    private boolean isRejectMsg;
    private boolean hasRejectMsg;

    public String getId() {
        return id;
    }

    /**
     * Realm does not allow the primary key of a managed object to change, so set it only before
     * the object is stored.
     */
    public void setId(String id) {
        this.id = id;
    }

    public ImGroupDbEntity getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(ImGroupDbEntity fromGroup) {
        this.fromGroup = fromGroup;
    }

    public ImUserDbEntity getFromUser() {
        return fromUser;
    }

    public void setFromUser(ImUserDbEntity fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isHaveAt() {
        return isHaveAt;
    }

    public void setHaveAt(boolean isHaveAt) {
        this.isHaveAt = isHaveAt;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDraftAtUsers() {
        return draftAtUsers;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isStickChat() {
        return isStickChat;
    }

    public void setStickChat(boolean isStickChat) {
        this.isStickChat = isStickChat;
    }

    public boolean isHasChildSession() {
        return hasChildSession;
    }

    public boolean isChildSession() {
        return isChildSession;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getEcasemUrl() {
        return ecasemUrl;
    }

    public void setEcasemUrl(String ecasemUrl) {
        this.ecasemUrl = ecasemUrl;
    }

    public boolean isHotGroups() {
        return isHotGroups;
    }

    public boolean isHistorySession() {
        return isHistorySession;
    }

    public void setHistorySession(boolean isHistorySession) {
        this.isHistorySession = isHistorySession;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public boolean isTimeValid() {
        return isTimeValid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRejectMsg() {
        return isRejectMsg;
    }

    public void setRejectMsg(boolean isRejectMsg) {
        this.isRejectMsg = isRejectMsg;
    }

    public boolean isHasRejectMsg() {
        return hasRejectMsg;
    }

    /**
     * isInquirySession compares sessionType against this value; no setter for sessionType is
     * shown.
     */
    public static final int SESSION_TYPE_INQUIRY = 1;

    public boolean isInquirySession() {
        return sessionType == SESSION_TYPE_INQUIRY;
    }

    /**
     * A one-to-one session with the user's agent manager (reference 1).
     */
    public boolean isBrokerSession() {
        // A null fromUser never matches, so group sessions and sessions without a user are never
        // broker sessions.
        return !isGroup && fromUser != null && fromUser.getRefrence() == 1;
    }

    /**
     * A one-to-one session with a patient (reference 0, user type 33).
     */
    public boolean isNormalPatientSession() {
        // Both codes must match: refrence 0 with a type other than 33 is not a patient session.
        return !isGroup && fromUser != null && fromUser.getRefrence() == 0 && fromUser.getType() == 33;
    }

    /**
     * Takes one message off the unread count (a withdrawn message no longer counts).
     */
    public void multiUnread() {
        // At 0 the count stays 0, so withdrawing a message from a read session cannot make it
        // negative.
        if (unreadMsgCount > 0) {
            unreadMsgCount--;
        }
    }

    /**
     * System sessions (reference 9) have no detail page to open from the title bar.
     */
    public boolean notShowTitleRight() {
        // As in the other checks, group sessions and sessions without a user return false.
        return !isGroup && fromUser != null && fromUser.getRefrence() == 9;
    }

    public String getUnreadMsgCountStr() {
        // 100 gives "99+", 99 gives "99" and 0 gives "0".
        return unreadMsgCount > 99 ? "99+" : String.valueOf(unreadMsgCount);
    }

}
