/*
 * Builds session ids and converts between IM protocol messages, stored Realm rows and the app's
 * user entities. An incoming message goes through buildHistoryAwareMessage for its row and through
 * buildSession or updateSessionInfo for its session. The users and groups it links come from
 * buildUser and buildGroup. sessionIdOf and peerOf decide which session a message lands in.
 * Methods that take a Realm look rows up by id, and those that write or change stored rows need
 * the caller's open transaction.
 */
package net.milalio.milalio.businese.msg.sender;

import com.google.gson.JsonObject;
import com.milalio.protocol.message.MessageOuterClass;
import com.milalio.protocol.message.commands.FriendOperationOuterClass;
import com.milalio.protocol.message.misc.GroupOuterClass;
import com.milalio.protocol.message.misc.UserOuterClass;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Session ids ("group_<groupId>", "user_<userId>_<reference>") and the conversions between the IM
 * protocol messages, the stored Realm rows and the app's user entities.
 */
public class ChatSessionIds {

    public static String groupSessionId(long groupId) {
        // Example: group 15 gives group_15; getGroupSessionId returns the same value.
        return "group_" + groupId;
    }

    public static String getGroupSessionId(long groupId) {
        return groupSessionId(groupId);
    }

    public static String buildSessionId(long userId, int reference) {
        // Example: user 42 gives user_42_0 with reference 0 and user_42_1 with reference 1, so one
        // user can have several private sessions.
        return "user_" + userId + "_" + reference;
    }

    public static String getSessionId(ImUserDbEntity user) {
        // Uses the reference stored on the user row, so changing that field changes which session
        // id the row maps to.
        return buildSessionId(user.getId(), user.getRefrence());
    }

    /** The stored user of that id, or a new one, with the entity's fields. */
    public static ImUserDbEntity toImUser(UserDetailEntity user, Realm realm) {
        // A stored row comes back managed, so the setters below write through and need an open
        // transaction. A new row is unmanaged and is stored only when the caller copies it into
        // the Realm.
        ImUserDbEntity dbUser = realm.where(ImUserDbEntity.class).equalTo("id", user.getId()).findFirst();
        if (dbUser == null) {
            dbUser = new ImUserDbEntity();
            dbUser.setId(user.getId());
        }
        dbUser.setName(user.getName());
        dbUser.setAvatar(user.getAvatar());
        dbUser.setType(user.getType());
        dbUser.setHospital(user.getHospital());
        dbUser.setTitle(user.getTitleName());
        dbUser.setSection(user.getSectionName());
        return dbUser;
    }

    public static List<ImUserDbEntity> toUserDbEntities(List<UserLetterEntity> users, Realm realm) {
        List<ImUserDbEntity> result = new ArrayList<>();
        for (UserLetterEntity user : users) {
            ImUserDbEntity dbUser = toImUser(user, realm);
            // Each user in the list is flagged as a phone contact, on the stored row when one
            // exists.
            dbUser.setMobileContact(true);
            result.add(dbUser);
        }
        return result;
    }

    public static UserLetterEntity toContact(ImUserDbEntity user) {
        UserLetterEntity contact = new UserLetterEntity();
        contact.setId(user.getId());
        contact.setName(user.getName());
        contact.setAvatar(user.getAvatar());
        contact.setType(user.getType());
        contact.setHospital(user.getHospital());
        // Title and section map back to titleName and sectionName, the reverse of toImUser.
        // Reference and the friend fields are not copied.
        contact.setTitleName(user.getTitle());
        contact.setSectionName(user.getSection());
        return contact;
    }

    public static ArrayList<UserLetterEntity> toContacts(List<ImUserDbEntity> users) {
        ArrayList<UserLetterEntity> contacts = new ArrayList<>();
        for (ImUserDbEntity user : users) {
            contacts.add(toContact(user));
        }
        return contacts;
    }

    public static UserDetailEntity toUserEntity(ImUserDbEntity user) {
        // The contact built by toContact serves as the UserDetailEntity, so the same fields carry
        // over.
        return toContact(user);
    }

    /** The card the chat shows for a group member tapped in a group chat: the member's name and avatar. */
    public static GroupDetail of(ImUserDbEntity user) {
        JsonObject card = new JsonObject();
        card.addProperty("name", user.getName());
        card.addProperty("avatar", user.getAvatar());
        // Gson builds the GroupDetail from a JSON object that holds only name and avatar, so its
        // other fields are not set by Gson.
        return MilalioApp.getGson().fromJson(card, GroupDetail.class);
    }

    /** The stored user of the protocol user's id (or a new one) with its fields. */
    public static ImUserDbEntity buildUser(UserOuterClass.User user, Realm realm) {
        ImUserDbEntity dbUser = realm.where(ImUserDbEntity.class).equalTo("id", user.getId()).findFirst();
        if (dbUser == null) {
            dbUser = new ImUserDbEntity();
            dbUser.setId(user.getId());
        }
        // Unset protocol strings are empty rather than null, so an empty name or avatar keeps the
        // stored value. Type and reference are always overwritten.
        if (!user.getName().isEmpty()) {
            dbUser.setName(user.getName());
        }
        if (!user.getAvatar().isEmpty()) {
            dbUser.setAvatar(user.getAvatar());
        }
        dbUser.setType(user.getType());
        dbUser.setRefrence(user.getReference());
        // Returns the managed row, so callers can link it directly; this needs an open
        // transaction.
        return realm.copyToRealmOrUpdate(dbUser);
    }

    /**
     * A friend request or answer: the sender, marked as a new friend with the request's content; the
     * tab's "newfriend" session shows the latest one, counted unread.
     */
    public static ImUserDbEntity buildFriend(UserOuterClass.User from, FriendOperationOuterClass.FriendOperation operation, Realm realm) {
        ImUserDbEntity friend = buildUser(from, realm);
        friend.setNewFriend(true);
        friend.setAddFriendOperation(operation.getOperation());
        friend.setAddFriendContent(operation.getContent());
        friend.setAddFriendReference(operation.getReference());
        // The newfriend session is created when missing and then always points at this sender.
        // Each call adds one to its unread count, so it shows the latest request while counting
        // every unseen one.
        ChatSession session = realm.where(ChatSession.class).equalTo("id", "newfriend").findFirst();
        if (session == null) {
            session = new ChatSession();
            session.setId("newfriend");
            session = realm.copyToRealmOrUpdate(session);
        }
        session.setFromUser(friend);
        session.setContent(operation.getContent());
        session.setTimeStamp(System.currentTimeMillis());
        session.setUnreadMsgCount(session.getUnreadMsgCount() + 1);
        return friend;
    }

    public static MsgDbEntity buildMessage(MessageOuterClass.Message message, Realm realm) {
        return buildHistoryAwareMessage(message, false, realm);
    }

    /** The message row: sender, receiver, session and the fields of its data type. */
    public static MsgDbEntity buildHistoryAwareMessage(MessageOuterClass.Message message, boolean isHistory, Realm realm) {
        MsgDbEntity msg = new MsgDbEntity();
        // The message row is a new unmanaged object that the caller stores. The users and groups
        // it links are upserted right away by buildUser and buildGroup.
        msg.setId(message.getId());
        boolean self = isSelf(message.getFrom());
        msg.setSelfMsg(self);
        msg.setFromUser(buildUser(message.getFrom(), realm));
        boolean group = message.getToCase() == MessageOuterClass.Message.ToCase.GROUP;
        msg.setGroup(group);
        if (group) {
            msg.setToGroup(buildGroup(message.getGroup(), realm));
        } else {
            msg.setToUser(buildUser(message.getUser(), realm));
        }
        msg.setSessionId(sessionIdOf(message));
        // History messages use their id as timestamp, so the time-sorted message list follows id
        // order. Live messages get the local receive time.
        msg.setTimestamp(isHistory ? message.getId() : System.currentTimeMillis());
        msg.setDataType(message.getDataCase().getNumber());
        // History and own messages arrive already read; only live messages from others start
        // unread.
        msg.setHasRead(isHistory || self);
        // Only the fields of the message's own data case are set. Other cases, such as LOCATION or
        // WITHDRAW, keep just the common fields and dataType.
        switch (message.getDataCase()) {
            case TEXT:
                msg.setTextContent(message.getText().getContent());
                RealmList<ImUserDbEntity> atUsers = new RealmList<>();
                for (UserOuterClass.User user : message.getText().getAtUsersList()) {
                    // Each @-mentioned user is upserted, so the list links stored rows.
                    atUsers.add(buildUser(user, realm));
                }
                msg.setAtUsers(atUsers);
                break;
            case IMAGE:
                msg.setImageUrl(message.getImage().getUrl());
                break;
            case VOICE:
                msg.setVoiceUrl(message.getVoice().getUrl());
                msg.setVoiceDuration(message.getVoice().getDuration());
                break;
            case BUSINESSCARD:
                msg.setCardUser(buildUser(message.getBusinessCard().getUser(), realm));
                break;
            case CARD:
                msg.setCardType(message.getCard().getType());
                msg.setCardDisplay(message.getCard().getDisplay());
                msg.setCardTitle(message.getCard().getTitle());
                msg.setCardLabel(message.getCard().getLabel());
                msg.setCardSummary(message.getCard().getSummary());
                msg.setCardImageUrl(message.getCard().getImage());
                msg.setCardTargetUrl(message.getCard().getUrl());
                break;
            case JSON:
                msg.setJsonType(message.getJson().getType());
                msg.setJsonString(message.getJson().getContent());
                break;
            default:
                break;
        }
        return msg;
    }

    /** The session the message belongs to, created when new; isHistorySession marks it as such. */
    public static ChatSession buildSession(MessageOuterClass.Message message, boolean isHistorySession, Realm realm) {
        String id = sessionIdOf(message);
        // An existing session is returned managed and updated in place. A new one is unmanaged and
        // must be copied into the Realm by the caller, as updateSessionInfo does.
        ChatSession session = realm.where(ChatSession.class).equalTo("id", id).findFirst();
        if (session == null) {
            session = new ChatSession();
            session.setId(id);
        }
        boolean group = message.getToCase() == MessageOuterClass.Message.ToCase.GROUP;
        session.setGroup(group);
        if (group) {
            session.setFromGroup(buildGroup(message.getGroup(), realm));
        } else {
            // In a private chat the linked user is the other party, whether the message was sent
            // or received.
            session.setFromUser(buildUser(peerOf(message), realm));
        }
        // The flag is overwritten on an existing session too.
        session.setHistorySession(isHistorySession);
        return session;
    }

    /**
     * Last content, time, unread count (not for own messages or the open chat) and @-mention; the
     * session is made when there is none yet.
     */
    public static void updateSessionInfo(MessageOuterClass.Message message, Realm realm) {
        ChatSession session = realm.where(ChatSession.class).equalTo("id", sessionIdOf(message)).findFirst();
        if (session == null) {
            session = realm.copyToRealmOrUpdate(buildSession(message, false, realm));
        }
        session.setContent(getSessionContent(message));
        // Every message moves the session to the top of the time order, own messages included.
        session.setTimeStamp(System.currentTimeMillis());
        // Example: a text from another user in a session that is not open raises the count from 2
        // to 3. The same text while that session is open, or an own message, leaves the count at
        // 2.
        if (!isSelf(message.getFrom()) && !session.getId().equals(MsgDbManager.INSTANCE.getCurrentSessionId())) {
            session.setUnreadMsgCount(session.getUnreadMsgCount() + 1);
            if (message.getDataCase() == MessageOuterClass.Message.DataCase.TEXT) {
                for (UserOuterClass.User user : message.getText().getAtUsersList()) {
                    // The flag is set by a mention of the current user or of id -2222; markRead
                    // clears it again.
                    if (isSelf(user) || user.getId() == -2222L) {
                        session.setHaveAt(true);
                    }
                }
            }
        }
    }

    /** The line a session shows for its last message. */
    public static String getSessionContent(MessageOuterClass.Message message) {
        // Text and card messages show their own text or title, and a withdrawal names who withdrew
        // it. Most other listed kinds show a fixed bracketed label, and unlisted kinds give an
        // empty line.
        switch (message.getDataCase()) {
            case TEXT:
                return message.getText().getContent();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            case BUSINESSCARD:
                return "[名片]";
            case CARD:
                return message.getCard().getTitle();
            case WITHDRAW:
                return (isSelf(message.getFrom()) ? "你" : message.getFrom().getName()) + "撤回了一条消息";
            default:
                return "";
        }
    }

    private static String sessionIdOf(MessageOuterClass.Message message) {
        // Example: a group message to group 15 lands in group_15. An own message to user 7 with
        // reference 0 lands in user_7_0, and so does a message from user 7 with reference 0.
        if (message.getToCase() == MessageOuterClass.Message.ToCase.GROUP) {
            return getGroupSessionId(message.getGroup().getId());
        }
        UserOuterClass.User peer = peerOf(message);
        return buildSessionId(peer.getId(), peer.getReference());
    }

    /** In a private chat: the other side (the receiver of an own message). */
    private static UserOuterClass.User peerOf(MessageOuterClass.Message message) {
        // Which side counts as self follows isSelf, the comparison with the signed-in account's
        // id.
        return isSelf(message.getFrom()) ? message.getUser() : message.getFrom();
    }

    private static ImGroupDbEntity buildGroup(GroupOuterClass.Group group, Realm realm) {
        // A zero amount, an empty name or an empty avatar list in the protocol group counts as
        // unset, so the stored values stay.
        ImGroupDbEntity dbGroup = realm.where(ImGroupDbEntity.class).equalTo("id", group.getId()).findFirst();
        if (dbGroup == null) {
            dbGroup = new ImGroupDbEntity();
            dbGroup.setId(group.getId());
        }
        if (!group.getName().isEmpty()) {
            dbGroup.setName(group.getName());
        }
        if (group.getAmount() != 0) {
            dbGroup.setAmount(group.getAmount());
        }
        if (group.getAvatarCount() > 0) {
            dbGroup.setAvatarList(group.getAvatarList());
        }
        return realm.copyToRealmOrUpdate(dbGroup);
    }

    private static boolean isSelf(UserOuterClass.User user) {
        // The signed-in account's id decides throughout whether a message or user is the current
        // user's own.
        return user.getId() == AccountUtil.getUserId();
    }
}
