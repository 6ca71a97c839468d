/*
 * Declares get/set pairs for the persisted fields of a chat session record. The record can link to
 * one group and one user record. It also keeps a string parent session id, and it holds draft
 * text, unread count, timestamps and a set of boolean flags. Like the other proxy interfaces, it
 * only names the accessors. Any link between parentSessId, hasChildSession and isChildSession, or
 * between isGroup and fromGroup, must be kept by the code that writes them.
 */
package io.realm;

import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;

public interface MsgSessionDbEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * fromGroup and fromUser are object links to other records, unlike parentSessId, which refers
     * to a session only by its string id.
     */
    public ImGroupDbEntity realmGet$fromGroup();
    public void realmSet$fromGroup(ImGroupDbEntity value);
    public ImUserDbEntity realmGet$fromUser();
    public void realmSet$fromUser(ImUserDbEntity value);
    public boolean realmGet$isGroup();
    public void realmSet$isGroup(boolean value);
    public boolean realmGet$isHaveAt();
    public void realmSet$isHaveAt(boolean value);
    public int realmGet$sessionType();
    public void realmSet$sessionType(int value);
    public String realmGet$draft();
    public void realmSet$draft(String value);
    /**
     * draftAtUsers is a plain String, not a RealmList like the message's atUsers, so any list it
     * holds must be encoded in that string.
     */
    public String realmGet$draftAtUsers();
    public void realmSet$draftAtUsers(String value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public boolean realmGet$isStickChat();
    public void realmSet$isStickChat(boolean value);
    public String realmGet$parentSessId();
    public void realmSet$parentSessId(String value);
    public boolean realmGet$hasChildSession();
    public void realmSet$hasChildSession(boolean value);
    public boolean realmGet$isChildSession();
    public void realmSet$isChildSession(boolean value);
    public long realmGet$patientId();
    public void realmSet$patientId(long value);
    public String realmGet$ecasemUrl();
    public void realmSet$ecasemUrl(String value);
    public boolean realmGet$isHotGroups();
    public void realmSet$isHotGroups(boolean value);
    public boolean realmGet$isHistorySession();
    public void realmSet$isHistorySession(boolean value);
    public int realmGet$start();
    public void realmSet$start(int value);
    /**
     * unreadMsgCount is a primitive int, so a new session reads as 0, never null.
     */
    public int realmGet$unreadMsgCount();
    public void realmSet$unreadMsgCount(int value);
    public boolean realmGet$isTimeValid();
    public void realmSet$isTimeValid(boolean value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public boolean realmGet$isRejectMsg();
    public void realmSet$isRejectMsg(boolean value);
    public boolean realmGet$hasRejectMsg();
    public void realmSet$hasRejectMsg(boolean value);
}
