/*
 * Turns incoming IM protobuf messages into Realm records, session updates and app events. Live
 * bytes go through onReceive or handleBytes, which parse, send a delivery receipt, drop the
 * current user's own ordinary messages and route the rest by payload type in handleByType;
 * handleHistory skips the receipt and the own-message filter. handleBase64Messages takes a batch
 * of Base64 strings, stores each in its own transaction and posts an event per stored message. All
 * the Realm-taking methods write with copyToRealmOrUpdate or change managed objects, so their
 * caller must already hold a write transaction on that Realm.
 */
package net.milalio.milalio.businese.msg.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.googlecode.protobuf.format.JsonFormat;
import com.milalio.hybridsdk.param.HybridNativeReceivedMsg;
import com.milalio.protocol.message.MessageOuterClass;
import com.milalio.protocol.message.types.BusinessNotifyOuterClass;
import com.milalio.protocol.message.types.CardOuterClass;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.sender.VoiceManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * A single-constant enum, so every caller shares one stateless receiver through INSTANCE.
 */
public enum  ImMessageReceiver {

    INSTANCE;

    private static final String TAG = ImMessageReceiver.class.getName();

    /**
     * 处理收到的消息
     */
    public void onReceive(final byte[] msg, Realm realm) {
        // Marks the bytes as live (isHistory false), which makes dispatch send a receipt and lets
        // session and unread state change.
        handleBytes(msg, false, realm);
    }

    /**
     * 处理字节数组消息
     */
    public void handleBytes(byte[] msg, boolean isHistory, Realm realm) {
        MessageOuterClass.Message message = null;
        try {
            // A parse failure is caught below and only logged, so neither dispatch nor the Hybrid
            // post runs for bad bytes.
            message = MessageOuterClass.Message.parseFrom(msg);
            dispatch(message, isHistory, realm);
            // Runs after dispatch, so the Hybrid side also gets the current user's own messages
            // that dispatch chose not to store.
            postToHybrid(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "InvalidProtocolBufferException");
        }
    }

    public void handleBase64Messages(final Collection<String> msgs) {
        if (msgs == null) {
            return;
        }
        // The instance is opened here and closed in doFinally, because the stream has no scheduler
        // and runs to completion on the calling thread before this method returns.
        final Realm realmInstance = Realm.getDefaultInstance();
        Observable.fromIterable(msgs)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        // Null and empty strings are dropped before decoding.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .map(new Function<String, MessageOuterClass.Message>() {
                    @Override
                    public MessageOuterClass.Message apply(@NonNull String s) throws Exception {
                        MessageOuterClass.Message message = null;
                        try {
                            // NO_WRAP expects the Base64 text with no line breaks.
                            message = MessageOuterClass.Message.parseFrom(
                                    Base64.decode(s, Base64.NO_WRAP));
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            LogUtils.i(TAG, "InvalidProtocolBufferException");
                        }
                        return message;
                    }
                })
                .filter(new Predicate<MessageOuterClass.Message>() {
                    @Override
                    public boolean test(@NonNull MessageOuterClass.Message message) throws Exception {
                        return null != message;
                    }
                })
                .doOnNext(new Consumer<MessageOuterClass.Message>() {
                    @Override
                    public void accept(@NonNull final MessageOuterClass.Message message) throws
                            Exception {
                        // Each message gets its own transaction, so messages stored before an
                        // error stay stored; an exception ends the stream and later messages in
                        // the batch are not processed.
                        realmInstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Stored through buildMessage and updateSessionInfo directly,
                                // without the type routing, receipt or own-message filter of the
                                // live path.
                                realm.copyToRealmOrUpdate(ChatSessionIds.buildMessage(message, realm));
                                ChatSessionIds.updateSessionInfo(message, realm);
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on both completion and error, so the instance is closed whichever
                        // way the batch ends.
                        if (null != realmInstance && !realmInstance.isClosed()) {
                            realmInstance.close();
                        }
                    }
                })
                .subscribe(new Consumer<MessageOuterClass.Message>() {
                    @Override
                    public void accept(@NonNull MessageOuterClass.Message message) throws
                            Exception {
                        // Posted once for every message that was stored.
                        EventBusUtils.post(8004);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 发送给Hybrid
     * @param message message
     */
    private void postToHybrid(MessageOuterClass.Message message) {
        // 如果有订阅，则发给Hybrid
        boolean hasRegister = EventBus.getDefault().hasSubscriberForEvent(
                HybridNativeReceivedMsg.class);
        // The JSON conversion only happens when some subscriber is registered for
        // HybridNativeReceivedMsg.
        if (hasRegister) {
            JsonFormat jsonFormat = new JsonFormat();
            String msgStr = jsonFormat.printToString(message);
            // 封装消息
            HybridNativeReceivedMsg receivedMsg = new HybridNativeReceivedMsg();
            // The payload is the whole message printed as protobuf JSON text.
            receivedMsg.data = msgStr;
            EventBus.getDefault().post(receivedMsg);
        }

    }

    /**
     * 处理历史消息
     */
    public void handleHistory(byte[] msg, Realm realm) {
        try {
            MessageOuterClass.Message message = MessageOuterClass.Message.parseFrom(msg);
            // History goes straight to handleByType: no receipt is sent and messages sent by the
            // current user are kept.
            handleByType(message, true, false, realm);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "InvalidProtocolBufferException");
        }
    }

    private void dispatch(MessageOuterClass.Message message, boolean isHistory, Realm realm) {
        if (!isHistory) {
            // The receipt is sent before the own-message check, so it is sent for every live
            // message, including ones returned early below.
            sendReceipt(message.getId());
        }

        // Compares the sender id with the logged-in user's id; this needs a current user to be
        // present.
        boolean isCurrentUserSendMsg = message.getFrom().getId() == AccountUtil.getCurrentUser2().getId();
        // JSON payloads of type 1, 2 or 3 and CARD payloads of type 100 are kept even when the
        // current user sent them.
        boolean isIssueCard = message.getDataCase() == MessageOuterClass.Message.DataCase.JSON &&
                (message.getJson().getType() == 1 ||
                        message.getJson().getType() == 2 ||
                        message.getJson().getType() == 3);

        boolean isCard100 = message.getDataCase() == MessageOuterClass.Message.DataCase.CARD &&
                message.getCard().getType() == 100;
        // 自己发出的普通消息不再处理
        if (!isIssueCard && isCurrentUserSendMsg && !isCard100) {
            return;
        }
        // 处理真真正正的消息
        handleByType(message, isHistory, false, realm);
    }

    /**
     * 发送回执
     */
    private void sendReceipt(long mid) {
        // delay holds back the success notification by 300 ms after the response arrives; the
        // request itself is made when subscribe is called.
        ServiceManager.getImService().messageReceipt(mid).
                compose(RxTransformers.applySchedulers()).
                delay(300, TimeUnit.MILLISECONDS).
                subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(@NonNull BaseEntity<DataEntity> dataEntityBaseEntity) throws
                            Exception {
                        LogUtils.d2(TAG, "消息回执请求成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed receipt is only printed; the message is still processed.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 处理消息
     */
    private void handleByType(MessageOuterClass.Message message,
                              boolean isHistory,
                              boolean isSaveChatSession,
                              Realm realm) {
        // isSaveChatSession is false from both callers, dispatch and handleHistory, and is passed
        // on to buildSession unchanged.
        LogUtils.d2(TAG, message.toString());
        switch (message.getDataCase()) {
            case TEXT:
            case VOICE:
            case IMAGE:
            case LOCATION:
            case NOTICE:
            case BUSINESSCARD:
            case JSON:
            case DATA_NOT_SET:
                // These payload types, including a message with no payload, are all stored by
                // saveMessage.
                saveMessage(realm, message, isHistory, isSaveChatSession);
                break;
            case CARD:
                handleCard(realm, message, isHistory, isSaveChatSession);
                break;
            case WITHDRAW:
                // 撤回消息只更新数据库，不保存
                MsgDbEntity msgDbEntity = realm.where(MsgDbEntity.class).equalTo("id", message.getWithdraw().getId()).findFirst();
                if (msgDbEntity != null) {
                    msgDbEntity.setWithDraw(true);
                    // The stored sender becomes the sender of the withdraw message.
                    msgDbEntity.setFromUser(ChatSessionIds.buildUser(message.getFrom(), realm));
                    // 消息设置为已读
                    msgDbEntity.setHasRead(true);
                    if (!isHistory) {
                        // Live withdraws also lower the session's unread count and change the
                        // session preview; history withdraws leave the session alone.
                        ChatSession session = realm.where(ChatSession.class).equalTo("id", msgDbEntity.getSessionId()).findFirst();
                        session.multiUnread();
                        session.setContent(ChatSessionIds.getSessionContent(message));
                    }
                }
                break;
            case FRIENDOPERATION:
                // Friend operations from history are ignored; live ones always store the friend
                // record.
                if (!isHistory) {
                    realm.copyToRealmOrUpdate(ChatSessionIds.buildFriend(message.getFrom(), message
                            .getFriendOperation
                            (), realm));
                    // 操作类型为1时不更新会话
                    if (message.getFriendOperation().getOperation() != 1) {
                        realm.copyToRealmOrUpdate(ChatSessionIds.buildSession(message, isSaveChatSession,
                                realm));
                        ChatSessionIds.updateSessionInfo(message, realm);
                    }
                }
                break;
            case NOTIFY:
                // Notify payloads are not stored; handleBusinessNotify only sets flags and posts
                // events.
                handleBusinessNotify(message.getNotify());
                break;
            case GROUPOPERATION:
                // Operation 6 resets the group session's unread count and clears its messages
                // through the DAO, for live and history messages alike, and only if the session
                // exists.
                if (message.getGroupOperation().getOperation() == 6) {
                    ChatSession session = realm.where(ChatSession.class).equalTo("id",
                            ChatSessionIds.getGroupSessionId(message.getGroupOperation().getGroup())).findFirst();
                    if (session != null) {
                        session.setUnreadMsgCount(0);
                        MsgDbManager.INSTANCE.getMessageDao().clearSession(session.getId(), realm);
                    }

                } else {
                    // Other group operations change the session only when live, then post an
                    // event.
                    if (!isHistory) {
                        realm.copyToRealmOrUpdate(ChatSessionIds.buildSession(message, isSaveChatSession,
                                realm));
                        ChatSessionIds.updateSessionInfo(message, realm);

                        // 通知界面需要刷新
                        EventBusUtils.post(8006);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理业务通知
     */
    private void handleBusinessNotify(BusinessNotifyOuterClass.BusinessNotify notify) {
        int type = notify.getType();
        // Type 1219 only sets the new-notice flag; no event is posted here.
        if (type == 1219) {
            NoticeManager.INSTANCE.setHasNewNotice(true);
        } else if (type == 3 || type == 4 || type == 5) {
            EventBusUtils.post(8007);
            // Types 3, 4 and 5 all post 8007, and type 3 also posts 8005 after it.
            if (type == 3) {
                EventBusUtils.post(8005);
            }
        } else if (type == 99) {
            // 认证成功
            EventBusUtils.post(8008);
            // Changes the cached current-user object; nothing in this method stores it.
            AccountUtil.getCurrentUser2().getAddtionalInfo()
                    .setCertifyStatus(AccountUtil.CertifyStatus.CERTIFY_SUCC.getCode());
        } else {
            // Any type not matched above is passed to NoticeManager as is.
            NoticeManager.INSTANCE.handleNotify(type);
        }
    }

    /**
     * 处理系统卡片
     */
    private void handleCard(Realm realm, MessageOuterClass.Message message, boolean isHistory,
                            boolean isSaveChatSession) {
        CardOuterClass.Card card = message.getCard();
        String cardTitle = card.getTitle();
        if (cardTitle != null) {
            String[] titles = null;
            // titles stays null when there is no '+', which turns off the toasts below; split with
            // limit -1 keeps empty parts.
            if (cardTitle.contains("+")) {
                // Containing '+' means at least two parts, so titles[1] exists. Example: "#Gift+5"
                // gives ["#Gift", "5"] and the toast shows "#Gift" and "+5"; "A+B+C" shows only
                // "A" and "+B".
                titles = cardTitle.split("\\+", -1);
            }
            switch (card.getDisplay()) {
                case 1:
                    // Display 1 only shows a toast for live messages and is never stored.
                    if (!isHistory && null != titles) {
                        Context context = MilalioApp.getApplication().getApplicationContext();
                        ToastUtils.showToast(context, titles[0], "+".concat(titles[1]));
                    }
                    break;

                case 2:
                    // Display 2 has no break: after the live toast it falls into case 0 and is
                    // stored too.
                    if (!isHistory && null != titles) {
                        ToastUtils.showToast(MilalioApp.getApplication().getApplicationContext(), titles[0],
                                "+".concat(titles[1]));
                    }
                case 0:
                    // The stored copy has every '#' removed from its title; for example "#Gift+5"
                    // is stored as "Gift+5". Other display values are neither shown nor stored.
                    MessageOuterClass.Message msg = message.toBuilder().setCard(card.toBuilder()
                            .setTitle(card.getTitle().replace("#", "")).build())
                            .build();
                    saveMessage(realm, msg, isHistory, isSaveChatSession);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * 保存消息
     */
    private void saveMessage(Realm realm, MessageOuterClass.Message message, boolean isHistory,
                             boolean isSaveChatSession) {
        // The message itself is stored for history and live alike; only the session row and
        // session info below depend on it being live.
        realm.copyToRealmOrUpdate(ChatSessionIds.buildHistoryAwareMessage(message, isHistory, realm));
        if (!isHistory) {
            realm.copyToRealmOrUpdate(ChatSessionIds.buildSession(message,
                    isSaveChatSession, realm));
            ChatSessionIds.updateSessionInfo(message, realm);
        }
        // Runs after the message is stored, because downloadVoice looks up that stored record by
        // id.
        downloadVoice(message, realm);
    }

    /**
     * 语音消息后台自动下载
     */
    private void downloadVoice(MessageOuterClass.Message message, Realm realm) {
        if (message.getDataCase() == MessageOuterClass.Message.DataCase.VOICE) {
            // Finds the record saveMessage just wrote in the same transaction.
            MsgDbEntity msgDbEntity = realm.where(MsgDbEntity.class).equalTo("id", message.getId()).findFirst();
            // Status 1 stays set until the download callback below resets it to 0.
            msgDbEntity.setMsgSendStatus(1);
            // 判断本地是否存在该语音
            if (TextUtils.isEmpty(msgDbEntity.getVoiceLocalPath())) {
                VoiceManager.getInstance().downloadVoice(message.getVoice().getUrl(), new
                        Consumer<String>() {
                            @Override
                            public void accept(@NonNull final String path) throws Exception {
                                // Realm instances are tied to their thread and the caller's realm
                                // may be closed when the download finishes, so the callback opens
                                // its own instance and try-with-resources closes it.
                                try (Realm realm1 = Realm.getDefaultInstance()) {
                                    realm1.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Looks the record up again by id inside the new
                                            // transaction, and skips the update if the message is
                                            // no longer stored.
                                            MsgDbEntity msgDbEntity = realm.where(MsgDbEntity.class)
                                                    .equalTo("id", message.getId())
                                                    .findFirst();
                                            if (msgDbEntity != null) {
                                                msgDbEntity.setMsgSendStatus(0);
                                                msgDbEntity.setVoiceLocalPath(path);
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

}
