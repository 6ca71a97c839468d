/*
 * Keeps live-stream chat messages in the local database without blocking the caller, using one
 * shared instance. Each public call wraps its payload and callback in a CallbackMessage and posts
 * it with a MSG_ code to DbWorkerHandler, which runs on a background HandlerThread and does the
 * DAO work. postCallback then reposts the result to CallbackHandler on the main looper, which
 * calls the DbCallback method that matches the same code. The static converters map MessageItem to
 * and from the stored row, turning boolean flags into small integer codes.
 */
package net.milalio.milalio.businese.media.utils;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.heaven7.core.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.DaoMaster;
import net.milalio.milalio.db.DaoSession;
import net.milalio.milalio.db.MLLiveMessage;
import net.milalio.milalio.db.MLLiveMessageDao;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.utils.AccountUtil;

public final class LiveMessageDbHelper {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private final MLLiveMessageDao liveMessageDao;

    private HandlerThread dbThread;
    private DbWorkerHandler dbHandler;
    private final CallbackHandler callbackHandler;

    private boolean ready;

    /**
     * Runs on the dbThread looper, so every DAO call happens off the main thread; get() returns
     * the helper passed to the constructor.
     */
    private static final class DbWorkerHandler extends WeakHandler<LiveMessageDbHelper> {

        public DbWorkerHandler(Looper looper, LiveMessageDbHelper dbHelper) {
            super(looper, dbHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveMessageDbHelper dbHelper = get();
            // Every message posted here comes from this class and carries a CallbackMessage in
            // obj.
            CallbackMessage obj = (CallbackMessage) msg.obj;
            switch (msg.what) {
                case MSG_SAVE: {
                    // insertOrReplace overwrites a row with the same key, so saving twice keeps
                    // one row; save and update differ only in which callback method fires.
                    dbHelper.liveMessageDao.insertOrReplace((MLLiveMessage) obj.payload);
                    dbHelper.postCallback(obj.callback, msg.what, msg.arg1, obj.payload);
                }
                break;
                case MSG_DELETE:
                    // The payload is the long from deleteMessage, boxed to a Long.
                    dbHelper.liveMessageDao.deleteByKey((Long) obj.payload);
                    dbHelper.postCallback(obj.callback, msg.what, msg.arg1, obj.payload);
                    break;

                case MSG_UPDATE: {
                    dbHelper.liveMessageDao.insertOrReplace((MLLiveMessage) obj.payload);
                    dbHelper.postCallback(obj.callback, msg.what, msg.arg1, obj.payload);
                }
                break;

                case MSG_QUERY: {
                    // The payload is the Integer 1 or 0 built from queryMessages' sent flag, arg1
                    // is the live id and arg2 the sender id; for example sent=true, liveId=5,
                    // senderId=42 matches rows with SendStatus 1, LiveId 5 and SenderId 42, newest
                    // MsgId first.
                    int sendStatus = (int) obj.payload;
                    List<MLLiveMessage> list = dbHelper.liveMessageDao.queryBuilder()
                            .where(MLLiveMessageDao.Properties.SendStatus.eq(sendStatus))
                            .where(MLLiveMessageDao.Properties.LiveId.eq(msg.arg1))
                            .where(MLLiveMessageDao.Properties.SenderId.eq(msg.arg2))
                            .orderDesc(MLLiveMessageDao.Properties.MsgId)
                            .list();
                    dbHelper.postCallback(obj.callback, msg.what, msg.arg1, list);
                }
                break;
                default:
                    // Only the four MSG_ codes below are ever posted, so any other code throws.
                    throw new RuntimeException();
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the database and thread
     * are created lazily and only once.
     */
    private static class InstanceHolder {
        public static final LiveMessageDbHelper INSTANCE = new LiveMessageDbHelper();
    }

    /**
     * Opens the writable "db_milalio" database, then starts a daemon worker thread; getLooper
     * waits until that thread's looper exists, so dbHandler can be built right away.
     */
    LiveMessageDbHelper() {

        DaoMaster.OpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(MilalioApp.getApplication(), "db_milalio", null);
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();

        liveMessageDao = daoSession.getLiveMessageDao();

        dbThread = new HandlerThread("LiveMsgDbHelper");
        dbThread.setDaemon(true);
        dbThread.start();

        dbHandler = new DbWorkerHandler(dbThread.getLooper(), this);
        callbackHandler = new CallbackHandler(this);
    }

    /**
     * The worker thread is replaced only when isReady() is true; otherwise the existing thread and
     * handler are reused.
     */
    public static LiveMessageDbHelper getInstance() {
        LiveMessageDbHelper dbHelper = InstanceHolder.INSTANCE;
        if (dbHelper.isReady()) {
            dbHelper.restartThread();
        }
        return dbHelper;
    }

    /**
     * Swaps in a fresh thread and handler; messages already queued stay on the old looper, and
     * this thread is not marked as a daemon, unlike the first.
     */
    private void restartThread() {
        dbThread = new HandlerThread("LiveMsgDbHelper");
        dbThread.start();

        dbHandler = new DbWorkerHandler(dbThread.getLooper(), this);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns at once; callback.onSaved later receives the same object on the main thread.
     */
    public void saveMessage(MLLiveMessage msg, DbCallback callback) {
        dbHandler.obtainMessage(MSG_SAVE, new CallbackMessage(msg, callback)).sendToTarget();
    }

    public void deleteMessage(long msgId, DbCallback callback) {
        dbHandler.obtainMessage(MSG_DELETE, new CallbackMessage(msgId, callback)).sendToTarget();
    }

    /**
     * 按发送状态查询当前用户在某直播中的消息
     */
    public void queryLocalMessages(int liveId, boolean sent, DbCallback callback) {
        // Uses the logged-in account's id as the sender filter.
        queryMessages(AccountUtil.getUserId(), liveId, sent, callback);
    }

    public void queryMessages(long senderId, int liveId, boolean sent, DbCallback callback) {
        // The sent flag becomes 1 or 0, the same SendStatus codes toLiveMessage writes (1 sent, 0
        // failed).
        Message msg = dbHandler.obtainMessage(MSG_QUERY, new CallbackMessage(sent ? 1 : 0, callback));
        // arg1: 直播 id, arg2: 发送者 id
        msg.arg1 = liveId;
        // Message.arg2 is an int field, so the id is cast to fit it.
        msg.arg2 = (int) senderId;
        msg.sendToTarget();
    }

    /**
     * Flags are stored as codes: gag true→2 and false→1, isDj true→1 and false→2, sendFailed
     * true→0 and false→1.
     */
    public static MLLiveMessage toLiveMessage(MessageItem item) {
        MLLiveMessage liveMessage = new MLLiveMessage();
        liveMessage.setContent(item.getMessage());
        liveMessage.setMsgId(item.getMid());
        liveMessage.setSenderId(item.getSid());
        liveMessage.setSenderName(item.getSender());
        liveMessage.setHospital(item.getParams().getHospital());
        liveMessage.setSenderAvatar(item.getHeadUrl());
        liveMessage.setGag(item.getParams().getGag() ? 2 : 1);
        liveMessage.setLiveId(item.getLiveId());
        liveMessage.setUserType(item.getUserType());
        liveMessage.setIsDj(item.getParams().isDj() ? 1 : 2);
        liveMessage.setSendStatus(item.isSendFailed() ? 0 : 1);
        return liveMessage;
    }

    /**
     * Reverses toLiveMessage's codes: isDj==1, gag==2 and sendStatus==0 become true.
     */
    public static MessageItem toMessageItem(MLLiveMessage item) {
        MessageItem messageItem = new MessageItem(item.getContent(), false, item.getSenderName(), item.getIsDj() == 1);
        messageItem.setMid(item.getMsgId());
        messageItem.setSid(item.getSenderId());
        messageItem.getParams().setHospital(item.getHospital());
        messageItem.setHeadUrl(item.getSenderAvatar());
        messageItem.getParams().setGag(item.getGag() == 2);
        messageItem.setLiveId(item.getLiveId());
        messageItem.setUserType(item.getUserType());
        messageItem.setSendFailed(item.getSendStatus() == 0);
        return messageItem;
    }


    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null;
     * the query's newest-first order is kept.
     */
    public static List<MessageItem> onQueried(List<MLLiveMessage> list) {
        List<MessageItem> msgList = null;
        if (list != null && !list.isEmpty()) {
            msgList = new ArrayList<>(list.size());
            for (MLLiveMessage liveMessage : list) {
                msgList.add(toMessageItem(liveMessage));
            }
        }
        return msgList;
    }

    /**
     * A null callback drops the result after printing it to stderr; the action is reused as what
     * so CallbackHandler picks the matching method.
     */
    private void postCallback(DbCallback callback, int action, int arg1, Object payload) {
        if (callback == null) {
            System.err.println("callback null: " + payload);
            return;
        }
        Message msg = callbackHandler.obtainMessage(action, arg1, 0, new CallbackMessage(payload, callback));
        msg.sendToTarget();
    }

    private static final class CallbackHandler extends WeakHandler<LiveMessageDbHelper> {

        public CallbackHandler(LiveMessageDbHelper dbHelper) {
            super(Looper.getMainLooper(), dbHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            // callback is never null here because postCallback filters null out before posting.
            DbCallback callback = ((CallbackMessage) msg.obj).callback;
            switch (msg.what) {
                case MSG_SAVE:
                    callback.onSaved((MLLiveMessage) ((CallbackMessage) msg.obj).payload);
                    break;
                case MSG_DELETE:
                    callback.onDeleted((Long) ((CallbackMessage) msg.obj).payload);
                    break;
                case MSG_UPDATE:
                    callback.onUpdated((MLLiveMessage) ((CallbackMessage) msg.obj).payload);
                    break;
                case MSG_QUERY:
                    callback.onQueried((List<MLLiveMessage>) ((CallbackMessage) msg.obj).payload);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
    }

    /**
     * Carries a payload and its callback in both directions, worker-bound and main-bound.
     */
    private static class CallbackMessage {

        Object payload;

        DbCallback callback;

        public CallbackMessage(Object payload, DbCallback callback) {
            this.payload = payload;
            this.callback = callback;
        }
    }


    /**
     * The same codes are shared by both handlers and must stay distinct.
     */
    private static final int MSG_SAVE = 1;
    private static final int MSG_DELETE = 2;
    private static final int MSG_UPDATE = 3;
    private static final int MSG_QUERY = 4;

    /**
     * All methods are called on the main thread, after the database work has finished.
     */
    public interface DbCallback {

        void onSaved(MLLiveMessage messageItem);

        void onDeleted(long msgId);

        void onUpdated(MLLiveMessage messageItem);

        void onQueried(List<MLLiveMessage> list);
    }

    /**
     * Leaves only onQueried abstract, so a query-only caller implements one method.
     */
    public abstract static class EmptyDbCallback implements DbCallback {

        @Override
        public void onSaved(MLLiveMessage messageItem) {

        }

        @Override
        public void onDeleted(long msgId) {
        }

        @Override
        public void onUpdated(MLLiveMessage messageItem) {
        }
    }
}
