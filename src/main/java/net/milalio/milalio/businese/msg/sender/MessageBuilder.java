/*
 * Turns locally stored outgoing message entities and command parameters into protobuf `Message`
 * objects for the server. Every public `build…Message` method stamps the sender with `selfUser()`,
 * which reads the current account at call time. The content builders (text, voice, image, business
 * card, card) then pick a target with `msg.isGroup()`: a group target carrying only the group id,
 * or a user target copied from `msg.getToUser()`. JSON content always goes to a single user. The
 * command builders (login, withdraw, friend and group operation) address a fixed reference user
 * from `buildUserRef` instead of a conversation partner. No state is kept, so each call builds a
 * fresh message from the current entity and account data.
 */
package net.milalio.milalio.businese.msg.sender;

import com.milalio.protocol.message.MessageOuterClass;
import com.milalio.protocol.message.commands.FriendOperationOuterClass;
import com.milalio.protocol.message.commands.GroupOperationOuterClass;
import com.milalio.protocol.message.commands.LoginOuterClass;
import com.milalio.protocol.message.commands.WithdrawOuterClass;
import com.milalio.protocol.message.misc.GroupOuterClass;
import com.milalio.protocol.message.misc.UserOuterClass;
import com.milalio.protocol.message.types.BusinessCardOuterClass;
import com.milalio.protocol.message.types.CardOuterClass;
import com.milalio.protocol.message.types.ImageOuterClass;
import com.milalio.protocol.message.types.JsonOuterClass;
import com.milalio.protocol.message.types.TextOuterClass;
import com.milalio.protocol.message.types.VoiceOuterClass;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppInfoUtil;

/**
 * Msg → message
 */

public class MessageBuilder {

    /**
     * LOGIN
     */
    public static MessageOuterClass.Message buildLoginMessage(String token) {
        // Addressed to reference user id 1, not to a chat partner. Device and platform are
        // hard-set to 0. The session key and app version are read from the application object on
        // every call. Protobuf string setters reject null, so a null token, session key or version
        // throws `NullPointerException` while the message is being built.
        return MessageOuterClass.Message.newBuilder()
                .setFrom(selfUser())
                .setUser(buildUserRef(1))
                .setLogin(LoginOuterClass.Login.newBuilder()
                        .setDevice(0)
                        .setPlatform(0)
                        .setToken(token)
                        .setSessionKey(MilalioApp.getApplication().getOrigSesstion())
                        .setVersion(AppInfoUtil.getVersionName(MilalioApp.getApplication()))
                        .build())
                .build();
    }

    /**
     * JSON
     */
    public static MessageOuterClass.Message buildJsonMessage(MsgDbEntity msg) {
        // There is no group branch here, so the entity's `toUser` must be non-null even for group
        // conversations. The `Json` builder is passed without `build()`; the generated builder
        // overload of `setJson` builds it.
        return MessageOuterClass.Message.newBuilder()
                .setFrom(selfUser())
                .setUser(UserOuterClass.User.newBuilder()
                        .setId(msg.getToUser().getId())
                        .setType(msg.getToUser().getType())
                        .setReference(msg.getToUser().getRefrence())
                        .build())
                .setJson(JsonOuterClass.Json.newBuilder()
                        .setContent(msg.getJsonString())
                        .setType(msg.getJsonType()))
                .build();
    }

    /**
     * TEXT
     */
    public static MessageOuterClass.Message buildTextMessage(MsgDbEntity msg) {
        // In the group branch only the group id is set and no `user` field is set. The mentioned
        // users travel only in group text, so any `atUsers` on a single-chat entity are not sent.
        if (msg.isGroup()) {
            //群聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setGroup(GroupOuterClass.Group.newBuilder()
                            .setId(msg.getToGroup().getId())
                            .build())
                    .setText(TextOuterClass.Text.newBuilder()
                            .setContent(msg.getTextContent())
                            .addAllAtUsers(toUserList(msg.getAtUsers()))
                            .build())
                    .build();
        } else {
            //单聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setUser(UserOuterClass.User.newBuilder()
                            .setId(msg.getToUser().getId())
                            .setType(msg.getToUser().getType())
                            .setReference(msg.getToUser().getRefrence())
                            .build())
                    .setText(TextOuterClass.Text.newBuilder()
                            .setContent(msg.getTextContent())
                            .build())
                    .build();

        }
    }

    /**
     * Copies only id and name into each protobuf user and keeps the list order. An empty
     * `RealmList` yields an empty list, which adds no mentions. A null list fails in the for-each
     * loop.
     */
    private static Iterable<? extends UserOuterClass.User> toUserList(RealmList<ImUserDbEntity> users) {
        List<UserOuterClass.User> userList = new ArrayList<>();
        for (ImUserDbEntity user : users) {
            UserOuterClass.User user2 = UserOuterClass.User.newBuilder()
                    .setId(user.getId())
                    .setName(user.getName())
                    .build();
            userList.add(user2);
        }
        return userList;
    }

    /**
     * VOICE
     */
    public static MessageOuterClass.Message buildVoiceMessage(MsgDbEntity msg) {
        // Group and single voice messages carry the same two fields, duration and URL. The
        // different setter order in the two branches does not change the resulting message.
        if (msg.isGroup()) {
            //群聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setGroup(GroupOuterClass.Group.newBuilder()
                            .setId(msg.getToGroup().getId())
                            .build())
                    .setVoice(VoiceOuterClass.Voice.newBuilder()
                            .setDuration(msg.getVoiceDuration())
                            .setUrl(msg.getVoiceUrl())
                            .build())
                    .build();
        } else {
            //单聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setUser(UserOuterClass.User.newBuilder()
                            .setId(msg.getToUser().getId())
                            .setType(msg.getToUser().getType())
                            .setReference(msg.getToUser().getRefrence())
                            .build())
                    .setVoice(VoiceOuterClass.Voice.newBuilder()
                            .setUrl(msg.getVoiceUrl())
                            .setDuration(msg.getVoiceDuration())
                            .build())
                    .build();

        }
    }

    /**
     * IMAGE
     */
    public static MessageOuterClass.Message buildImageMessage(MsgDbEntity msg) {
        // Only the image URL is sent. Any local file or size data on the entity is not part of the
        // message.
        if (msg.isGroup()) {
            //群聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setGroup(GroupOuterClass.Group.newBuilder()
                            .setId(msg.getToGroup().getId())
                            .build())
                    .setImage(ImageOuterClass.Image.newBuilder()
                            .setUrl(msg.getImageUrl())
                            .build())
                    .build();
        } else {
            //单聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setUser(UserOuterClass.User.newBuilder()
                            .setId(msg.getToUser().getId())
                            .setType(msg.getToUser().getType())
                            .setReference(msg.getToUser().getRefrence())
                            .build())
                    .setImage(ImageOuterClass.Image.newBuilder()
                            .setUrl(msg.getImageUrl())
                            .build())
                    .build();

        }
    }

    /**
     * USER CARD
     */
    public static MessageOuterClass.Message buildBusinessCardMessage(MsgDbEntity msg) {
        // The shared contact is converted in full through `toUserProto`. `getCardUser()` must
        // therefore be non-null, and each of its string fields must be non-null too.
        if (msg.isGroup()) {
            //群聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setGroup(GroupOuterClass.Group.newBuilder()
                            .setId(msg.getToGroup().getId())
                            .build())
                    .setBusinessCard(BusinessCardOuterClass.BusinessCard.newBuilder()
                            .setUser(toUserProto(msg.getCardUser())).build())
                    .build();
        } else {
            //单聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setUser(UserOuterClass.User.newBuilder()
                            .setId(msg.getToUser().getId())
                            .setType(msg.getToUser().getType())
                            .setReference(msg.getToUser().getRefrence())
                            .build())
                    .setBusinessCard(BusinessCardOuterClass.BusinessCard.newBuilder()
                            .setUser(toUserProto(msg.getCardUser())).build())
                    .build();
        }
    }

    /**
     * WITHDRAW
     */
    public static MessageOuterClass.Message buildWithdrawMessage(long relatedMessageId) {
        // `relatedMessageId` identifies the earlier message to retract. The message itself goes to
        // reference user id 1, like login, rather than to the original recipient.
        return MessageOuterClass.Message.newBuilder()
                .setFrom(selfUser())
                .setUser(buildUserRef(1))
                .setWithdraw(WithdrawOuterClass.Withdraw.newBuilder().setId(relatedMessageId).build())
                .build();
    }

    /**
     * FRIEND_OPERATION
     */
    public static MessageOuterClass.Message buildFriendOperationMessage(int action, long opposite, String content, int tag) {
        // This is the only builder that addresses reference user id 2. The `tag` argument is
        // written into the operation's own `reference` field, separate from the message target.
        return MessageOuterClass.Message.newBuilder()
                .setFrom(selfUser())
                .setUser(buildUserRef(2))
                .setFriendOperation(FriendOperationOuterClass.FriendOperation.newBuilder()
                        .setOperation(action)
                        .setOpposite(opposite)
                        .setContent(content)
                        .setReference(tag)
                        .build())
                .build();
    }

    /**
     * GROUP_OPERATION
     */
    public static MessageOuterClass.Message buildGroupOperationMessage(int action, long group, String content, List<UserOuterClass.User> members) {
        // Members are appended in the given order. A null `members` list or `content` string
        // throws during building, while an empty list sends an operation without members.
        return MessageOuterClass.Message.newBuilder()
                .setFrom(selfUser())
                .setUser(buildUserRef(1))
                .setGroupOperation(GroupOperationOuterClass.GroupOperation.newBuilder()
                        .setOperation(action)
                        .setGroup(group)
                        .setContent(content)
                        .addAllMembers(members)
                        .build())
                .build();
    }


    /**
     * Converter
     */
    public static UserOuterClass.User toUserProto(ImUserDbEntity cardUser) {
        // Copies six profile fields, including avatar and hospital, which the inline target users
        // in this class leave out. Because protobuf setters reject null, a missing name, avatar or
        // hospital string throws instead of being sent empty.
        return UserOuterClass.User.newBuilder().setId(cardUser.getId())
                .setType(cardUser.getType())
                .setName(cardUser.getName())
                .setAvatar(cardUser.getAvatar())
                .setReference(cardUser.getRefrence())
                .setHospital(cardUser.getHospital())
                .build();
    }

    /**
     * Builds a pseudo-user with reference 9 and the given id. In this class it is called with ids
     * 1 and 2 only.
     */
    private static UserOuterClass.User buildUserRef(int id) {
        return UserOuterClass.User.newBuilder().setReference(9).setId(id).build();
    }


    /**
     * Uses reference 0 for the sender. `AccountUtil.getCurrentUser2()` is called once per field,
     * so a null current user throws at the first field, before anything is sent.
     */
    private static UserOuterClass.User selfUser() {
        return UserOuterClass.User.newBuilder()
                .setId(AccountUtil.getCurrentUser2().getId())
                .setReference(0)
                .setName(AccountUtil.getCurrentUser2().getName())
                .setAvatar(AccountUtil.getCurrentUser2().getAvatar())
                .setHospital(AccountUtil.getCurrentUser2().getHospital())
                .setType(AccountUtil.getCurrentUser2().getType())
                .build();
    }

    /**
     * Both branches send the same six card fields. Unlike the other single-chat builders, the user
     * target here carries only the id and reference, without a type.
     */
    public static MessageOuterClass.Message buildCardMessage(MsgDbEntity msg) {
        if (msg.isGroup()) {
            //群聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setGroup(GroupOuterClass.Group.newBuilder()
                            .setId(msg.getToGroup().getId())
                            .build())
                    .setCard(CardOuterClass.Card.newBuilder()
                            .setType(msg.getCardType())
                            .setLabel(msg.getCardLabel())
                            .setSummary(msg.getCardSummary())
                            .setTitle(msg.getCardTitle())
                            .setImage(msg.getCardImageUrl())
                            .setUrl(msg.getCardTargetUrl())
                            .build())
                    .build();

        } else {
            //单聊
            return MessageOuterClass.Message.newBuilder()
                    .setFrom(selfUser())
                    .setUser(UserOuterClass.User.newBuilder()
                            .setId(msg.getToUser().getId())
                            .setReference(msg.getToUser().getRefrence())
                            .build())
                    .setCard(CardOuterClass.Card.newBuilder()
                            .setType(msg.getCardType())
                            .setLabel(msg.getCardLabel())
                            .setSummary(msg.getCardSummary())
                            .setTitle(msg.getCardTitle())
                            .setImage(msg.getCardImageUrl())
                            .setUrl(msg.getCardTargetUrl())
                            .build())
                    .build();
        }
    }

}
