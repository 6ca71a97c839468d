/*
 * Lazily creates one greenDAO session on the "db_milalio" database and runs every MLMessage query
 * and delete through its MLMessageDao. Most queries keep to the current account by requiring
 * BelongUserId to equal AccountUtil.getUserId(). queryLastMessage, queryMessageByMsgId,
 * queryMessageByTime and deleteAllMessage read or delete across all accounts. One to one chats are
 * rows with GroupId 0 where either SenderId or ToId is the other party, and group chats are
 * matched on GroupId. Paged queries take the newest rows first and then reverse them, so pages
 * come back oldest first.
 */
package net.milalio.milalio.msg;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.DaoMaster;
import net.milalio.milalio.db.DaoSession;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.db.MLMessageDao;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 数据库管理
 */
public class MsgDataBaseManager {

    public static final String DB_MILALIO = "db_milalio";
    private static MsgDataBaseManager mMsgDataBaseManager;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private MLMessageDao mMLMessageDao;

    private MsgDataBaseManager() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored messages do not survive such a change.
        DaoMaster.OpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(MilalioApp.getAppContext(), DB_MILALIO, null);
        // getWritableDatabase opens or creates the database file on the calling thread during the
        // first getInstance call.
        mDaoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mMLMessageDao = mDaoSession.getMLMessageDao();
    }

    public static MsgDataBaseManager getInstance() {
        if (mMsgDataBaseManager == null) {
            mMsgDataBaseManager = new MsgDataBaseManager();
        }
        return mMsgDataBaseManager;
    }

    public void deleteAllMessage() {
        mMLMessageDao.deleteAll();
    }

    public void deleteGroupMessageByConversation(int senderId) {
        // Uses the unpaged query, so every group message of the current user is removed in one
        // transaction.
        deleteMessageList(queryGroupMessageByConversation(senderId));
    }

    public void deleteMessage(long messageId) {
        // Looks the entity up by the MessageId column first, and does nothing when no row has that
        // id.
        MLMessage message = queryMessageByMsgId(messageId);
        if (message != null) {
            deleteMessage(message);
        }
    }

    public void deleteMessage(MLMessage message) {
        mMLMessageDao.delete(message);
    }

    public void deleteMessageByConversation(int senderId) {
        deleteMessageList(queryMessageByConversation(senderId));
    }

    public void deleteMessageList(List<MLMessage> list) {
        mMLMessageDao.deleteInTx(list);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public long insertMessage(MLMessage message) {
        // insertOrReplace overwrites a row with the same key instead of failing, and returns the
        // row id.
        return mMLMessageDao.insertOrReplace(message);
    }

    public List<MLMessage> queryAllMessage() {
        return mMLMessageDao.queryBuilder().where(MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId())).list();
    }

    //获得对应群和user的全部聊天记录
    public List<MLMessage> queryGroupMessageByConversation(int groupId) {
        QueryBuilder<MLMessage> queryBuilder = mMLMessageDao.queryBuilder();
        // Ordered newest first, which the keyword search below uses for its search index.
        List<MLMessage> list = queryBuilder.where(queryBuilder.and(MLMessageDao.Properties.GroupId.eq(groupId), MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId()))).orderDesc(MLMessageDao.Properties.Time).list();
        return list;
    }

    public List<MLMessage> queryGroupMessageByConversation(int groupId, int maxIndex) {
        return queryGroupMessageByConversation(groupId, 0, maxIndex);
    }

    //分页获得对应群和user的聊天记录
    public List<MLMessage> queryGroupMessageByConversation(int groupId, int start, int maxIndex) {
        QueryBuilder<MLMessage> queryBuilder = mMLMessageDao.queryBuilder();
        // offset counts from the newest message: with 50 messages, start 20 and maxIndex 20 select
        // the 21st to 40th newest, which the reverse then returns oldest first.
        List<MLMessage> list = queryBuilder.where(queryBuilder.and(MLMessageDao.Properties.GroupId.eq(groupId), MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId()))).orderDesc(MLMessageDao.Properties.Time).offset(start).limit(maxIndex).list();
        Collections.reverse(list);
        return list;
    }

    public List<MLMessage> queryGroupMessageByConversation(int groupId, String... keywords) {
        List<MLMessage> allList = queryGroupMessageByConversation(groupId);
        // Returns null, not an empty list, when the group has no messages or no keywords are
        // given; an empty list means nothing matched.
        if (allList.size() > 0 && keywords != null && keywords.length > 0) {
            List<MLMessage> filterList = new ArrayList<>();
            // Walks the newest-first list backwards, so matches are collected oldest first.
            for (int i = allList.size() - 1; i >= 0; i--) {
                MLMessage message = allList.get(i);
                // The search index is the position in the newest-first list, where 0 is the
                // newest. It is set on every visited message, even ones later skipped for empty
                // content.
                message.setSearchIndex(i);
                if (TextUtils.isEmpty(message.getContent())) {
                    continue;
                }
                String content = message.getContent().trim();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }

                boolean isMatched = true;
                // Every keyword must occur in the trimmed content, matching is case-sensitive, and
                // one miss rejects the message.
                for (String keyword : keywords) {
                    if (!content.contains(keyword)) {
                        isMatched = false;
                        break;
                    }
                }

                if (isMatched) {
                    filterList.add(message);
                }
            }
            return filterList;
        }
        return null;
    }

    //获得暂存时间最新一条聊天记录
    public MLMessage queryLastMessage() {
        // Not limited to the current account, so this returns the newest message of any user.
        List<MLMessage> list = mMLMessageDao.queryBuilder().orderDesc(MLMessageDao.Properties.Time).limit(1).list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    //获得发送id或接受id和对应的user的全部聊天记录 //对应用户   发送方或接收方   并且是消息
    public List<MLMessage> queryMessageByConversation(int senderId) {
        QueryBuilder<MLMessage> queryBuilder = mMLMessageDao.queryBuilder();
        // Either side of the one to one chat can be senderId, and GroupId 0 keeps group messages
        // out.
        List<MLMessage> list = queryBuilder.where(queryBuilder.and(queryBuilder.or(MLMessageDao.Properties.SenderId.eq(senderId), MLMessageDao.Properties.ToId.eq(senderId)), MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId()), MLMessageDao.Properties.GroupId.eq(0))).orderDesc(MLMessageDao.Properties.Time).list();
        return list;
    }

    public List<MLMessage> queryMessageByConversation(int senderId, int maxIndex) {
        return queryMessageByConversation(senderId, 0, maxIndex);
    }

    //分页获得发送id或接受id和对应的user的聊天记录 //对应用户   发送方或接收方   并且是消息
    public List<MLMessage> queryMessageByConversation(int senderId, int start, int maxIndex) {
        QueryBuilder<MLMessage> queryBuilder = mMLMessageDao.queryBuilder();
        List<MLMessage> list = queryBuilder.where(queryBuilder.and(queryBuilder.or(MLMessageDao.Properties.SenderId.eq(senderId), MLMessageDao.Properties.ToId.eq(senderId)), MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId()), MLMessageDao.Properties.GroupId.eq(0))).orderDesc(MLMessageDao.Properties.Time).offset(start).limit(maxIndex).list();
        Collections.reverse(list);
        return list;
    }

    public MLMessage queryMessageByMsgId(long messageId) {
        // Has no account filter, and if several rows share the id, the first one returned is used.
        List<MLMessage> mLMessageList = mMLMessageDao.queryBuilder().where(MLMessageDao.Properties.MessageId.eq(messageId)).list();
        if (mLMessageList == null || mLMessageList.size() == 0)
            return null;
        return mLMessageList.get(0);
    }

    //分页获得发送id和接受id都是当前user的聊天记录
    public List<MLMessage> queryMessageBySelfConversation(int start, int maxIndex) {
        QueryBuilder<MLMessage> queryBuilder = mMLMessageDao.queryBuilder();
        // Both SenderId and ToId must be the current user, which selects messages sent to oneself.
        List<MLMessage> list = queryBuilder.where(queryBuilder.and(queryBuilder.and(MLMessageDao.Properties.SenderId.eq(AccountUtil.getUserId()), MLMessageDao.Properties.ToId.eq(AccountUtil.getUserId())), MLMessageDao.Properties.BelongUserId.eq(AccountUtil.getUserId()), MLMessageDao.Properties.GroupId.eq(0))).orderDesc(MLMessageDao.Properties.Time).offset(start).limit(maxIndex).list();
        Collections.reverse(list);
        return list;
    }

    public MLMessage queryMessageByTime(long time) {
        // Matches the time exactly and is not limited to the current account, and the first of
        // several matches is returned.
        List<MLMessage> mLMessageList = mMLMessageDao.queryBuilder().where(MLMessageDao.Properties.Time.eq(time)).list();
        if (mLMessageList == null || mLMessageList.size() == 0)
            return null;
        return mLMessageList.get(0);
    }
}
