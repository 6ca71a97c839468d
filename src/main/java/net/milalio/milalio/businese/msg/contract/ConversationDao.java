/*
 * Storage contract for chat sessions and their messages. It covers clearing and querying,
 * per-session state such as read, muted, pinned and draft, and member updates. Queries that return
 * RealmResults or a ChatSession read through a Realm the caller owns, so the caller decides when
 * to close it.
 */
package net.milalio.milalio.businese.msg.contract;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * 会话相关的存储操作
 */

public interface ConversationDao {

    void clearAll();

    void deleteMessagesOf(String sessionId);

    List<MsgDbEntity> findAllMessages();

    RealmResults<ChatSession> queryAll(Realm realm);

    RealmResults<MsgDbEntity> findMessages(Realm realm, String sessionId);

    /**
     * The session list screen calls this with its sessionId extra as the type filter.
     */
    RealmResults<ChatSession> findSessionsByType(Realm realm, String sessionsType);

    RealmResults<ChatSession> findSessionsOrdered(Realm realm);

    ChatSession findSession(String sessionId, Realm realm);

    /**
     * Two ways to store a group session: from separate fields here, or from a whole
     * GroupInfoEntity through the overload below.
     */
    void saveGroupSession(long groupId, String name, String avatar, int type, String businessId, String membersNum);

    void markRead(String sessionId);

    void deleteSession(String sessionId);

    void saveDraft(String sessionId, CharSequence draft);

    void setRejectMsg(String sessionId, Boolean notified);

    void setMuted(String sessionId, boolean notified);

    void setStickChat(String sessionId, Boolean pinned);

    void updateMember(UserDetailEntity memberBean, int role);

    void updateMembers(List<UserDetailEntity> listMember, long groupId);

    void saveContact(ImGroupDbEntity contact);

    void saveSession(ChatSession session);

    void saveGroupSession(GroupInfoEntity info);

    /**
     * Reports only whether any unread message exists, not how many.
     */
    boolean hasUnread();

}
