/*
 * Implements the chat actions of MsgActionListener against Realm and the IM connection. Each send*
 * method builds an unsent entity in newMessage, fills the fields of its kind, and passes it to
 * send, or first through upload when a local file must go to storage. send stores the message,
 * posts event 8004, then sends it through request on the private or group route. The answer's code
 * sets the final status, and a successful answer with a mid re-keys the row. withdraw follows the
 * same request path.
 */
package net.milalio.milalio.businese.msg.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;
import com.milalio.protocol.message.MessageOuterClass;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.msg.contract.MsgActionListener;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.businese.msg.im.ImMessageReceiver;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MessageBuilder;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ListStringEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.AccountUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends chat messages over the IM connection: each is stored first (status 1, sending), goes out as
 * {"msg": base64 of its protocol Message} on the private or group chat route, and is marked sent
 * (0), with the server's mid as its id, or failed (2) by the server's answer or a failed upload of
 * its file. A failed one is sent again through saveMessage.
 */
public class MessageResenderImpl implements MsgActionListener {

    /**
     * Last id handed out. It is shared by every instance and guarded by the class lock in
     * newMessage, so ids keep rising even within one millisecond.
     */
    private static long lastId;

    /**
     * Sends the stored message again (the retry of a failed one). A voice or image whose upload
     * failed has only its local file (no voice address, a path as image address): that is uploaded
     * first.
     */
    @Override
    public void saveMessage(MsgDbEntity messageDB) {
        FileEntity file = new FileEntity();
        // Example: a voice message with an empty voice address is re-uploaded from voiceLocalPath;
        // an image whose address is "/sdcard/x.jpg" is re-uploaded; one with an uploaded address,
        // or any other kind, is sent again directly.
        if (messageDB.getDataType() == MessageOuterClass.Message.DataCase.VOICE.getNumber()
                && TextUtils.isEmpty(messageDB.getVoiceUrl())) {
            file.setFileUrl(messageDB.getVoiceLocalPath());
            file.setDuration(messageDB.getVoiceDuration());
        } else if (messageDB.getDataType() == MessageOuterClass.Message.DataCase.IMAGE.getNumber()
                && messageDB.getImageUrl().startsWith("/")) {
            file.setFileUrl(messageDB.getImageUrl());
        } else {
            send(messageDB);
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // An unmanaged copy, so upload's callbacks can set fields on it after this Realm
            // instance is closed and without a write transaction; the later upsert writes it back
            // under the same id.
            upload(realm.copyFromRealm(messageDB), file);
        }
    }

    /** Fetches what the server kept for this user while it did not push. */
    @Override
    public void openSession(ChatSession session) {
        // The session argument is not used: every offline message for the user is fetched and
        // handed to ImMessageReceiver as a list of Base64 strings.
        ServiceManager.getImService().getOfflineMessages()
                .compose(RxTransformers.<BaseEntity<ListStringEntity>>applySchedulers())
                .subscribe(new Consumer<BaseEntity<ListStringEntity>>() {
                    @Override
                    public void accept(BaseEntity<ListStringEntity> result) throws Exception {
                        // No data means nothing to store; errors are only printed.
                        if (result.getData() != null) {
                            ImMessageReceiver.INSTANCE.handleBase64Messages(result.getData().getList());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void sendText(ChatSession session, String text) {
        MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.TEXT);
        msg.setTextContent(text);
        send(msg);
    }

    /** type 2: a prescription, as JSON content. */
    @Override
    public void sendMediaMessage(ChatSession session, String path, int type) {
        MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.JSON);
        msg.setJsonType(type);
        msg.setJsonString(path);
        send(msg);
    }

    @Override
    public void sendAtMessage(ChatSession session, String s, List<UserBaseEntity> listUserAt) {
        MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.TEXT);
        msg.setTextContent(s);
        // The list stays unmanaged until send's copyToRealmOrUpdate stores it with the message.
        RealmList<ImUserDbEntity> atUsers = new RealmList<>();
        for (UserBaseEntity user : listUserAt) {
            ImUserDbEntity atUser = new ImUserDbEntity();
            atUser.setId(user.getId());
            atUser.setName(user.getName());
            atUsers.add(atUser);
        }
        msg.setAtUsers(atUsers);
        send(msg);
    }

    /** A big expression goes as an image message whose URL is its identity code, another as text. */
    @Override
    public void sendEmoji(ChatSession session, EmojiconEntity emojiconEntity) {
        if (emojiconEntity.getType() == EmojiconEntity.Type.BIG_EXPRESSION) {
            MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.IMAGE);
            // The code goes as decimal text, e.g. 1003 becomes "1003", which EmojiconManager maps
            // back to the expression.
            msg.setImageUrl(String.valueOf(emojiconEntity.getIdentityCode()));
            send(msg);
        } else {
            // A normal emoji goes as its text, e.g. "[微笑]".
            sendText(session, emojiconEntity.getEmojiText());
        }
    }

    /**
     * The local file is uploaded first; a recording (it has a duration) then goes as voice with the
     * uploaded address (played from the local copy), any other file as an image with it.
     */
    @Override
    public void sendFile(final ChatSession session, final FileEntity resultBean) {
        final String localPath = resultBean.getFileUrl();
        MsgDbEntity msg;
        // A duration of 0 means the file is treated as an image.
        if (resultBean.getDuration() > 0) {
            msg = newMessage(session, MessageOuterClass.Message.DataCase.VOICE);
            msg.setVoiceLocalPath(localPath);
            msg.setVoiceDuration(resultBean.getDuration());
        } else {
            msg = newMessage(session, MessageOuterClass.Message.DataCase.IMAGE);
            msg.setImageUrl(localPath);
        }
        // Nothing is stored yet, so the message appears in the chat only when upload stores it, as
        // sending on success or as failed.
        upload(msg, resultBean);
    }

    /**
     * Sends the message with the file's uploaded address; a failed upload stores it as failed (2),
     * keeping the local file, so it stays in the chat to be sent again.
     */
    private void upload(final MsgDbEntity msg, FileEntity file) {
        // Results are observed on the main thread, where both callbacks open their own Realm
        // instance.
        QiniuUploader.upload(new QiniuConfig().setBucket("chat").setExtraFile(file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> uploaded) throws Exception {
                        // Only one file is passed in, so the first result is its uploaded address.
                        String url = uploaded.get(0).getFileUrl();
                        if (msg.getDataType() == MessageOuterClass.Message.DataCase.VOICE.getNumber()) {
                            msg.setVoiceUrl(url);
                        } else {
                            msg.setImageUrl(url);
                        }
                        send(msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    msg.setMsgSendStatus(2);
                                    // Upsert by id, so a failed retry from saveMessage replaces
                                    // its own row instead of adding one.
                                    realm.copyToRealmOrUpdate(msg);
                                }
                            });
                        }
                        // Posted after each stored change in this class, like every send step.
                        EventBusUtils.post(8004);
                    }
                });
    }

    @Override
    public void sendContactCard(ChatSession session, UserDetailEntity user) {
        MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.BUSINESSCARD);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The Realm instance is open only while the card user is converted.
            msg.setCardUser(ChatSessionIds.toImUser(user, realm));
        }
        send(msg);
    }

    @Override
    public void sendShareContent(ChatSession session, ShareContentParams params) {
        MsgDbEntity msg = newMessage(session, MessageOuterClass.Message.DataCase.CARD);
        msg.setCardType(params.getType());
        // The label is always empty; a null content or image address becomes "" so the stored
        // fields are never null, while title and target go as given.
        msg.setCardLabel("");
        msg.setCardTitle(params.getTitle());
        msg.setCardSummary(params.getContent() == null ? "" : params.getContent());
        msg.setCardImageUrl(params.getImageUrl() == null ? "" : params.getImageUrl());
        msg.setCardTargetUrl(params.getTargetUrl());
        send(msg);
    }

    /** Takes back an own message: the server is told, and it shows as withdrawn once it agrees. */
    public void withdraw(MsgDbEntity message) {
        // Read as plain values now, so the later callback never touches the passed entity.
        final long id = message.getId();
        final String sessionId = message.getSessionId();
        request(message.isGroup(), MessageBuilder.buildWithdrawMessage(id), new IServerResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Any other code leaves the message and the session unchanged.
                if (jsonObject.optInt("code") != 200) {
                    return;
                }
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // After a successful send this id is already the server's mid, the id
                            // the withdraw request named.
                            MsgDbEntity msg = realm.where(MsgDbEntity.class).equalTo("id", id).findFirst();
                            if (msg != null) {
                                msg.setWithDraw(true);
                            }
                            ChatSession session = realm.where(ChatSession.class).equalTo("id", sessionId).findFirst();
                            if (session != null) {
                                // The session's preview text becomes the withdrawal notice.
                                session.setContent("你撤回了一条消息");
                            }
                        }
                    });
                }
                EventBusUtils.post(8004);
            }
        });
    }

    /** An own message to the session, not yet sent. */
    private MsgDbEntity newMessage(ChatSession session, MessageOuterClass.Message.DataCase type) {
        MsgDbEntity msg = new MsgDbEntity();
        long now = System.currentTimeMillis();
        synchronized (MessageResenderImpl.class) {
            // Example: lastId 1000 and now 1000 gives 1001; a later now of 1005 gives 1005.
            lastId = Math.max(now, lastId + 1);
            msg.setId(lastId);
        }
        msg.setSessionId(session.getId());
        msg.setSelfMsg(true);
        msg.setGroup(session.isGroup());
        if (session.isGroup()) {
            // Exactly one receiver is set, matching the session's kind.
            msg.setToGroup(session.getFromGroup());
        } else {
            msg.setToUser(session.getFromUser());
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // The sender is always the signed-in account, converted to an ImUserDbEntity.
            msg.setFromUser(ChatSessionIds.toImUser(AccountUtil.getCurrentUser2(), realm));
        }
        // The same now as the id, though the id may have been pushed past it by lastId.
        msg.setTimestamp(now);
        msg.setDataType(type.getNumber());
        // Own messages count as read.
        msg.setHasRead(true);
        return msg;
    }

    private void send(MsgDbEntity msg) {
        final long id = msg.getId();
        // Built before storing, so the same protocol message drives both the session update and
        // the request.
        final MessageOuterClass.Message message = build(msg);
        final MsgDbEntity stored = msg;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Status 1 is written through an upsert by id, so a retried failed message is
                    // reset to sending in place.
                    stored.setMsgSendStatus(1);
                    realm.copyToRealmOrUpdate(stored);
                    // The session's summary is updated from the protocol message in the same
                    // transaction.
                    ChatSessionIds.updateSessionInfo(message, realm);
                }
            });
        }
        // Posted before the network call, so the message shows as sending straight away.
        EventBusUtils.post(8004);
        request(msg.isGroup(), message, new IServerResponseCallback() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                // Code 200 gives status 0; any other code, or none, gives 2.
                final int status = jsonObject.optInt("code") == 200 ? 0 : 2;
                try (Realm realm = Realm.getDefaultInstance()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Found by the local id captured before the call; a missing row means
                            // no update.
                            MsgDbEntity sent = realm.where(MsgDbEntity.class).equalTo("id", id).findFirst();
                            if (sent != null) {
                                sent.setMsgSendStatus(status);
                            }
                            if (sent != null && status == 0 && jsonObject.has("mid")) {
                                // the server's mid is the message's id from now on, as a received one's is (撤回 names it)
                                MsgDbEntity named = realm.copyFromRealm(sent);
                                named.setId(jsonObject.optLong("mid"));
                                // The stored row is deleted and its copy inserted under the mid;
                                // if another row already has that mid, the upsert replaces it.
                                sent.deleteFromRealm();
                                realm.copyToRealmOrUpdate(named);
                            }
                        }
                    });
                }
                EventBusUtils.post(8004);
            }
        });
    }

    private static MessageOuterClass.Message build(MsgDbEntity msg) {
        switch (MessageOuterClass.Message.DataCase.forNumber(msg.getDataType())) {
            case VOICE:
                return MessageBuilder.buildVoiceMessage(msg);
            case IMAGE:
                return MessageBuilder.buildImageMessage(msg);
            case BUSINESSCARD:
                return MessageBuilder.buildBusinessCardMessage(msg);
            case CARD:
                return MessageBuilder.buildCardMessage(msg);
            case JSON:
                return MessageBuilder.buildJsonMessage(msg);
            default:
                // TEXT and any other kind without its own builder go as text.
                return MessageBuilder.buildTextMessage(msg);
        }
    }

    private static void request(boolean group, MessageOuterClass.Message message, IServerResponseCallback callback) {
        String text;
        try {
            // The protocol bytes are wrapped as {"msg": Base64 with no line breaks}, the same form
            // ImService uses.
            text = new JSONObject().put("msg", Base64.encodeToString(message.toByteArray(), Base64.NO_WRAP)).toString();
        } catch (JSONException e) {
            // Wrapped as an unchecked exception, so callers of request need no handler.
            throw new IllegalStateException(e);
        }
        // Group chats go on the group route, all others on the private one; the answer comes back
        // through the callback.
        if (group) {
            PomeloManager.getInstance().sendGroupMessage(text, callback);
        } else {
            PomeloManager.getInstance().sendMessage(text, callback);
        }
    }
}
