/*
 * Keeps chat sessions and their messages in Realm behind the ConversationDao interface. Queries
 * that receive a Realm return live results bound to it. Every change goes through write, which
 * opens the default Realm, runs one transaction, closes the Realm and only then posts the event.
 * Session rows are found or created by id through session and groupSession, with ids from
 * ChatSessionIds, and user and group rows are upserted alongside. releaseSession, setMuted,
 * deleteMessagesOf and saveContact only forward to another method of this class.
 */
package net.milalio.milalio.businese.msg.impl;

import com.milalio.protocol.message.MessageOuterClass;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.msg.contract.ConversationDao;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;

/**
 * The chat sessions and their messages in Realm. Methods that take a Realm work in the caller's
 * Realm (and transaction); the others open their own and post 8004 (sessions changed) when done.
 */
public class RealmSessionStore implements ConversationDao {

    /**
     * The event is posted after the Realm is closed. If the transaction throws, Realm cancels it
     * and the exception propagates, so no event is posted.
     */
    private static void write(Realm.Transaction write) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(write);
        }
        EventBusUtils.post(8004);
    }

    /** The stored session of that id, or a new stored one. */
    private static ChatSession session(Realm realm, String id) {
        ChatSession session = realm.where(ChatSession.class).equalTo("id", id).findFirst();
        // Only a new session gets the current time. An existing one keeps its timestamp and so
        // keeps its place in the time-sorted lists.
        if (session == null) {
            session = new ChatSession();
            session.setId(id);
            session.setTimeStamp(System.currentTimeMillis());
            // copyToRealmOrUpdate needs an open transaction and returns the managed copy, so later
            // setters on session write to the stored row.
            session = realm.copyToRealmOrUpdate(session);
        }
        return session;
    }

    private static void groupSession(Realm realm, ImGroupDbEntity group) {
        // The session is marked as a group chat and linked to the upserted group row, whatever
        // flag or link it had before.
        ChatSession session = session(realm, ChatSessionIds.groupSessionId(group.getId()));
        session.setGroup(true);
        session.setFromGroup(realm.copyToRealmOrUpdate(group));
    }

    @Override
    public ChatSession findSession(String sessionId, Realm realm) {
        // Returns null when no session has that id. The result is managed, so changing it needs a
        // transaction on the same Realm.
        return realm.where(ChatSession.class).equalTo("id", sessionId).findFirst();
    }

    /** Top-level sessions, pinned ones first, then the latest first. */
    @Override
    public RealmResults<ChatSession> findSessionsOrdered(Realm realm) {
        // Child sessions are left out. Booleans sort descending with true first, so pinned
        // sessions lead, and within each part the newest come first.
        return realm.where(ChatSession.class).equalTo("isChildSession", false)
                .findAllSorted(new String[]{"isStickChat", "timeStamp"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
    }

    @Override
    public RealmResults<ChatSession> queryAll(Realm realm) {
        return realm.where(ChatSession.class).findAllSorted("timeStamp", Sort.DESCENDING);
    }

    /** The child sessions of the parent session of that id (e.g. "inquiryId"). */
    @Override
    public RealmResults<ChatSession> findSessionsByType(Realm realm, String sessionsType) {
        // Matches on parentSessId, so sessionsType must be the parent session's id rather than a
        // type value.
        return realm.where(ChatSession.class).equalTo("parentSessId", sessionsType).findAllSorted("timeStamp", Sort.DESCENDING);
    }

    @Override
    public RealmResults<MsgDbEntity> findMessages(Realm realm, String sessionId) {
        // Oldest first by timestamp. For history messages that timestamp is the message id (see
        // ChatSessionIds.buildHistoryAwareMessage).
        return realm.where(MsgDbEntity.class).equalTo("sessionId", sessionId).findAllSorted("timestamp");
    }

    @Override
    public List<MsgDbEntity> findAllMessages() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyFromRealm detaches the rows, so the list stays usable after the Realm closes at
            // the end of the try block.
            return realm.copyFromRealm(realm.where(MsgDbEntity.class).findAllSorted("timestamp"));
        }
    }

    /** The system notices (card messages), the latest first. */
    public List<MsgDbEntity> getNotices() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Card messages are recognised by the protocol's CARD data case number, the same value
            // buildHistoryAwareMessage stores in dataType.
            return realm.copyFromRealm(realm.where(MsgDbEntity.class)
                    .equalTo("dataType", MessageOuterClass.Message.DataCase.CARD.getNumber())
                    .findAllSorted("timestamp", Sort.DESCENDING));
        }
    }

    public void markAllRead() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only card messages are marked read; no session's unread count changes here.
                for (MsgDbEntity notice : realm.where(MsgDbEntity.class)
                        .equalTo("dataType", MessageOuterClass.Message.DataCase.CARD.getNumber()).findAll()) {
                    notice.setHasRead(true);
                }
            }
        });
    }

    @Override
    public boolean hasUnread() {
        try (Realm realm = Realm.getDefaultInstance()) {
            for (ChatSession session : realm.where(ChatSession.class).findAll()) {
                // Sessions with rejectMsg set are skipped, so their unread messages never make
                // this true. An empty store gives false.
                if (session.getUnreadMsgCount() > 0 && !session.isRejectMsg()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void markRead(final String sessionId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    // Clears both the unread count and the @-mention flag. The messages are marked
                    // read even when the session row is missing.
                    session.setUnreadMsgCount(0);
                    session.setHaveAt(false);
                }
                for (MsgDbEntity msg : findMessages(realm, sessionId)) {
                    msg.setHasRead(true);
                }
            }
        });
    }

    /** Leaving a chat: what arrived while it was open counts as read. */
    public void releaseSession(String sessionId) {
        markRead(sessionId);
    }

    /** Whether the session still has to load its history from the server. */
    public void updateSessionFlag(final String sessionId, final boolean isHistorySession) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    session.setHistorySession(isHistorySession);
                }
            }
        });
    }

    @Override
    public void deleteSession(final String sessionId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Messages are tied to the session only by their sessionId field, so they are
                // deleted explicitly before the session row. A missing session still has its
                // messages removed.
                clearSession(sessionId, realm);
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    session.deleteFromRealm();
                }
            }
        });
    }

    /** Deletes the session's messages in the caller's transaction. */
    public void clearSession(String sessionId, Realm realm) {
        // This writes, so the caller must already be inside a transaction on realm. It posts no
        // event of its own.
        realm.where(MsgDbEntity.class).equalTo("sessionId", sessionId).findAll().deleteAllFromRealm();
    }

    /** Deletes the session's messages; clearContent also empties the line the session shows. */
    public void clearMessages(final String sessionId, final boolean clearContent) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                clearSession(sessionId, realm);
                ChatSession session = findSession(sessionId, realm);
                // With clearContent false the session keeps its preview line although its messages
                // are gone, which is what deleteMessagesOf relies on.
                if (session != null && clearContent) {
                    session.setContent("");
                }
            }
        });
    }

    @Override
    public void deleteMessagesOf(String sessionId) {
        clearMessages(sessionId, false);
    }

    @Override
    public void clearAll() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every message and session row; user and group rows are left in place.
                realm.where(MsgDbEntity.class).findAll().deleteAllFromRealm();
                realm.where(ChatSession.class).findAll().deleteAllFromRealm();
            }
        });
    }

    @Override
    public void saveDraft(final String sessionId, final CharSequence draft) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    // A null draft is stored as an empty string. An unknown session id changes
                    // nothing.
                    session.setDraft(draft == null ? "" : draft.toString());
                }
            }
        });
    }

    @Override
    public void setRejectMsg(final String sessionId, final Boolean reject) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    // Boolean.TRUE.equals maps a null argument to false.
                    session.setRejectMsg(Boolean.TRUE.equals(reject));
                }
            }
        });
    }

    @Override
    public void setMuted(String sessionId, boolean muted) {
        setRejectMsg(sessionId, muted);
    }

    @Override
    public void setStickChat(final String sessionId, final Boolean stick) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatSession session = findSession(sessionId, realm);
                if (session != null) {
                    // A null stick unpins the session, since null counts as false.
                    session.setStickChat(Boolean.TRUE.equals(stick));
                }
            }
        });
    }

    /** A private chat with the user; reference 0 a user, 1 an agent. */
    public void saveUserSession(final UserDetailEntity user, final int reference) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // toImUser returns the stored user or a new unmanaged one. The copy below upserts
                // it in either case, and the reference set here also goes into the session id.
                ImUserDbEntity dbUser = ChatSessionIds.toImUser(user, realm);
                dbUser.setRefrence(reference);
                // Example: user 42 with reference 1 gives session user_42_1, so the same person as
                // user and as agent has two separate sessions.
                ChatSession session = session(realm, ChatSessionIds.buildSessionId(user.getId(), reference));
                session.setGroup(false);
                session.setFromUser(realm.copyToRealmOrUpdate(dbUser));
            }
        });
    }

    public void saveGroupSession(final ImGroupDbEntity group) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                groupSession(realm, group);
            }
        });
    }

    @Override
    public void saveGroupSession(final GroupInfoEntity info) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The group row is read back by the info's group id after saveGroupInfo has run in
                // this same transaction.
                new RealmMsgStore().saveGroupInfo(realm, info);
                groupSession(realm, realm.where(ImGroupDbEntity.class).equalTo("id", info.getGroupId()).findFirst());
            }
        });
    }

    /** A group chat opened from a link: businessId and membersNum may be null. */
    @Override
    public void saveGroupSession(final long groupId, final String name, final String avatar, final int type,
                                 final String businessId, final String membersNum) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An existing group is updated in place, so fields not given here keep their
                // stored values.
                ImGroupDbEntity group = realm.where(ImGroupDbEntity.class).equalTo("id", groupId).findFirst();
                if (group == null) {
                    group = new ImGroupDbEntity();
                    group.setId(groupId);
                }
                group.setName(name);
                group.setSingleAvatar(avatar);
                group.setBusinessType(type);
                if (businessId != null) {
                    // Long.parseLong and Integer.parseInt throw on non-numeric text. That aborts
                    // the transaction, so nothing is saved and no event is posted.
                    group.setBusinessId(Long.parseLong(businessId));
                }
                if (membersNum != null) {
                    group.setAmount(Integer.parseInt(membersNum));
                }
                groupSession(realm, group);
            }
        });
    }

    /** A group the server just made of these users. */
    public void createGroupSession(final List<UserDetailEntity> members, final long groupId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A fresh object is built. Upserting it replaces every field of any stored group
                // with the same id, members and name included.
                ImGroupDbEntity group = new ImGroupDbEntity();
                group.setId(groupId);
                RealmList<ImUserDbEntity> dbMembers = new RealmList<>();
                StringBuilder name = new StringBuilder();
                for (UserDetailEntity member : members) {
                    dbMembers.add(realm.copyToRealmOrUpdate(ChatSessionIds.toImUser(member, realm)));
                    // Names are joined with 、 with no leading separator; for example, members A
                    // and B give A、B.
                    name.append(name.length() == 0 ? "" : "、").append(member.getName());
                }
                group.setMembers(dbMembers);
                // the signed-in user, who makes the group, is a member too
                group.setAmount(dbMembers.size() + 1);
                group.setName(name.toString());
                groupSession(realm, group);
            }
        });
    }

    @Override
    public void saveContact(ImGroupDbEntity contact) {
        saveGroupSession(contact);
    }

    @Override
    public void saveSession(final ChatSession session) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Upserts the whole object by id, so every field of the stored session takes the
                // given object's value.
                realm.copyToRealmOrUpdate(session);
            }
        });
    }

    @Override
    public void updateMember(final UserDetailEntity memberBean, final int role) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ImUserDbEntity member = ChatSessionIds.toImUser(memberBean, realm);
                // The role is kept in the user's reference field, the same field that private
                // session ids are built from.
                member.setRefrence(role);
                realm.copyToRealmOrUpdate(member);
            }
        });
    }

    @Override
    public void updateMembers(List<UserDetailEntity> listMember, long groupId) {
        final List<ImUserDbEntity> members = new ArrayList<>();
        // Users are only looked up here, outside any transaction. Storing them is left to
        // RealmMsgStore.saveMembers.
        try (Realm realm = Realm.getDefaultInstance()) {
            for (UserDetailEntity member : listMember) {
                members.add(ChatSessionIds.toImUser(member, realm));
            }
        }
        new RealmMsgStore().saveMembers(groupId, members);
    }
}
