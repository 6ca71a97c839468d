package net.milalio.milalio.msg;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.entity.Conversation;

/**
 * 缓存即时操作类
 */

public class MsgCacheHelper {

    private MsgConversationSharePreference mPreference;
    private Gson mGson;

    public MsgCacheHelper() {

        mPreference = new MsgConversationSharePreference(MilalioApp.getInstance());
        mGson = new Gson();
    }

    /**
     * 增加在该条会话内的未读数
     */
    private void countConversationUnreadNumberWhenReceiveMsg(MLMessage message, Conversation conversation) {

        if (message.getDerection() == 0) {
            setConversationDataWhenReceive(conversation, message);
            //聊天页不在前台时累加未读数，否则只在未与该会话聊天时累加
            if (!isChatActivityTop() && message.getType() < 100) {
                conversation.setUnreadNumber(conversation.getUnreadNumber() + 1);
            } else {
                Activity topActivity = ActivityStack.getTopActivity();
                if (topActivity != null) {
                    if (topActivity instanceof MsgChatActivity) {
                        if (conversation.getSenderId() != ((MsgChatActivity) topActivity).mChatingUser.getId() && message.getType() < 100) {
                            conversation.setUnreadNumber(conversation.getUnreadNumber() + 1);
                        }
                    }
                }
            }
        }
    }


    /**
     * 创建一个新的会话
     */
    private void createNewConversation(MLMessage message, List<Conversation> draftConversations, UserDetailEntity toUser) {

        Conversation newConversation = new Conversation();
        if (message.getDerection() == 0) {
            setConversationDataWhenReceive(newConversation, message);
            if (message.getType() < 100) {
                newConversation.setUnreadNumber(1);
            }
        } else {
            if (toUser == null) return;
            newConversation.setSenderId(message.getToId());
            if (toUser != null) {
                newConversation.setName(toUser.getName());
                newConversation.setAvatar(toUser.getAvatar());
            }
            if (message.getGroupId() != 0) {
                newConversation.setSenderType(100);
                newConversation.setCount(toUser.getGroupNo());
            }
        }
        newConversation.setLastMessageTime(message.getTime());
        newConversation.setContent(getConversationContent(message, newConversation));
        draftConversations.add(0, newConversation);
        mPreference.setConversationData(mGson.toJson(draftConversations));
        //刷新消息通知未读显示
        refreshMsgUnreadStatus(draftConversations);
    }

    /**
     * 获取会话最后的消息文本
     */
    private String getConversationContent(MLMessage message, Conversation conversation) {

        String content = "";
        Context context = MilalioApp.getInstance();
        conversation.setIsAt(false);
        switch (message.getType()) {
            case 1:
                content = message.getContent();
                break;
            case 2:

                content = context.getResources().getString(R.string.msg_conversation_item_content_image);
                break;
            case 8:

                content = context.getResources().getString(R.string.msg_conversation_item_content_voice);
                break;
            case 5:

                content = context.getResources().getString(R.string.msg_conversation_item_desc_visit);
                break;
            case 4:

                content = context.getResources().getString(R.string.msg_conversation_item_desc_medcase);
                break;
            case 3:

                content = context.getResources().getString(R.string.msg_conversation_item_desc_question);
                break;
            case 7:

                content = context.getResources().getString(R.string.msg_conversation_item_desc_circle);
                break;
            case 6:

                content = context.getResources().getString(R.string.msg_chat_item_desc_card);
                break;
            case 9:
                List<UserBaseEntity> users = message.getResultParams().getUserList();
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getId() == AccountUtil.getUserId()) {//被@
                        conversation.setIsAt(true);
                    }
                }
                content = message.getContent();
                break;
            case 10:

                content = context.getResources().getString(R.string.msg_chat_item_desc_news);
                break;

            case 11:

                content = context.getResources().getString(R.string.msg_chat_item_desc_document);
                break;
            case 12:
                content = message.getResultParams().getTitle();
                break;
            case 13://新病历

                content = context.getResources().getString(R.string.msg_chat_item_desc_disease);
                break;

            case 14: //贡献值

                content = context.getResources().getString(R.string.msg_chat_item_desc_contributin_chart);
                break;

            case 15: //位置共享

                content = context.getResources().getString(R.string.msg_chat_item_desc_location);
                break;

            case 16: //音频共享

                content = context.getResources().getString(R.string.msg_chat_item_desc_share_audio);
                break;
            case 17: //邀请加入群聊
                content = context.getResources().getString(R.string.msg_chat_item_desc_group);
                break;
        }
        //群消息才需要添加用户名 小于100
        if (message.getGroupId() != 0 && message.getType() < 100) {
            content = message.getSenderName() + ":" + content;
        }
        return content;
    }

    /**
     * 根据会话未读数刷新消息Tab状态
     */
    private void refreshMsgUnreadStatus(List<Conversation> drafts) {

        MsgRedPointSharePreference redPointSharePreference = new MsgRedPointSharePreference(MilalioApp.getInstance());
        int msgTabStatus;//消息Tab状态
        EventMsg event;
        Boolean isUnreadAtMessage = false;
        int unreadNumber = 0;
        for (int i = 0; i < drafts.size(); i++) {
            Conversation conversation = drafts.get(i);
            //-55555555 为系统消息会话
            if (conversation.getSenderId() != -55555555) {
                unreadNumber += conversation.getUnreadNumber();
            } else {
                if (conversation.getUnreadNumber() > 0) {
                    isUnreadAtMessage = true;
                }
            }
        }
        if (unreadNumber > 0) {
            msgTabStatus = 1;
            redPointSharePreference.setMsgTabStatus(msgTabStatus);
            redPointSharePreference.setMsgTabUnreadNumber(unreadNumber);
            event = new EventMsg<>(EventMsg.MSGREDPOINTCHANGE, 1, unreadNumber);
        } else if (isUnreadAtMessage) {
            msgTabStatus = 2;
            redPointSharePreference.setMsgTabStatus(msgTabStatus);
            event = new EventMsg<>(EventMsg.MSGREDPOINTCHANGE, 2);
        } else {
            msgTabStatus = 3;
            redPointSharePreference.setMsgTabStatus(msgTabStatus);
            event = new EventMsg<>(EventMsg.MSGREDPOINTCHANGE, 3);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 当收到消息时候 根据消息的信息 设置会话的发送者Id 姓名 头像 类型
     */
    private void setConversationDataWhenReceive(Conversation conversation, MLMessage messageDetail) {

        if (messageDetail.getGroupId() == 0) {
            conversation.setSenderId(messageDetail.getSenderId());
            conversation.setName(messageDetail.getSenderName());
            conversation.setAvatar(messageDetail.getSenderAvatar());
            conversation.setSenderType(messageDetail.getSenderType());
        } else {
            conversation.setSenderId(messageDetail.getGroupId());
            conversation.setName(messageDetail.getGroupName());
            conversation.setAvatar(messageDetail.getGroupAvatar());
            conversation.setSenderType(100);
            conversation.setCount(messageDetail.getGroupMemberNum());
        }
    }

    /**
     * 清空会话的未读数
     *
     * @param senderId
     * @param senderType
     */
    public void clearCoversationUnreadNumber(int senderId, int senderType) {

        List<Conversation> drafts = getDraftConversations();
        for (int i = 0; i < drafts.size(); i++) {
            Conversation conversation = drafts.get(i);
            if (senderId == conversation.getSenderId() && senderType == conversation.getSenderType()) {
                conversation.setUnreadNumber(0);
                //不再有被@的未读
                if (conversation.getIsAt()) {
                    conversation.setIsAt(false);
                }
                mPreference.setConversationData(mGson.toJson(drafts));
                //刷新消息通知未读显示
                refreshMsgUnreadStatus(drafts);
                break;
            }
        }
    }

    /**
     * 清空一个群组会话及所有的记录
     *
     * @param senderId
     */
    public void clearOneGroupConversation(int senderId) {

        List<Conversation> drafts = getDraftConversations();
        for (int i = 0; i < drafts.size(); i++) {
            Conversation conversation = drafts.get(i);
            if (conversation.getSenderId() == senderId) {
                drafts.remove(i);
                mPreference.setConversationData(mGson.toJson(drafts));
                MsgDataBaseManager.getInstance().deleteGroupMessageByConversation(senderId);
                EventMsg e = new EventMsg<>(5, null);
                EventBus.getDefault().post(e);
                //刷新消息通知未读显示
                refreshMsgUnreadStatus(drafts);
                break;
            }
        }

    }

    /**
     * 删除一条会话及所有的历史消息
     *
     * @param position
     */
    public void deleteConversation(int position) {

        List<Conversation> drafts = getDraftConversations();
        if (position < drafts.size()) {
            int senderId = drafts.get(position).getSenderId();
            if (drafts.get(position).getSenderType() == 100) {//群聊队列
                MsgDataBaseManager.getInstance().deleteGroupMessageByConversation(senderId);
            } else {
                MsgDataBaseManager.getInstance().deleteMessageByConversation(senderId);
            }
            drafts.remove(position);
            mPreference.setConversationData(mGson.toJson(drafts));
            //刷新消息通知未读显示
            refreshMsgUnreadStatus(drafts);
        }
    }

    /**
     * 获取所有会话
     */
    public List<Conversation> getDraftConversations() {

        List<Conversation> drafts;
        String draftConversation = mPreference.getConversationData();
        if (draftConversation == null) {
            drafts = new ArrayList<Conversation>();
        } else {
            drafts = mGson.fromJson(draftConversation, new TypeToken<ArrayList<Conversation>>() {
            }.getType());
            if (drafts == null) {
                drafts = new ArrayList<Conversation>();
            }
        }
        return drafts;
    }

    /**
     * 判断聊天页面是否在界面上
     */
    public boolean isChatActivityTop() {

        MsgPushManager msgPushManager = MsgPushManager.getInstance();
        String topActivityName = msgPushManager.getTopActivityName(MilalioApp.getInstance());
        if ("net.milalio.milalio.msg.MsgChatActivity".equals(topActivityName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新Conversation,收到系统消息时候用到
     *
     * @param destroy
     */
    public void refreshConversation(String destroy) {

        MLMessage destroyMessage = new MLMessage();
        destroyMessage.setDerection(0);
        destroyMessage.setSenderId(-55555555);
        destroyMessage.setContent(destroy);
        destroyMessage.setType(1);
        destroyMessage.setTime(System.currentTimeMillis());
        //刷新会话列表
        refreshConversation(destroyMessage, null);
        EventMsg e = new EventMsg<>(5, null);
        EventBus.getDefault().post(e);

    }

    /**
     * 刷新Conversation
     *
     * @param messageDetail
     */
    public void refreshConversation(MLMessage messageDetail, UserDetailEntity toUser) {

        List<Conversation> drafts = getDraftConversations();
        //senderId 作为key值判断 群聊 单聊

        int sessinId = messageDetail.getDerection() == 0 ?
                (messageDetail.getGroupId() != 0 ? messageDetail.getGroupId() : messageDetail.getSenderId())
                : messageDetail.getToId();

        for (int i = 0; i < drafts.size(); i++) {
            Conversation conversation = drafts.get(i);
            if (conversation.getSenderId() == sessinId) {//寻找当前消息的Message.getSenderId() 是否有与之匹配的Conversation即 陌生人或者群组
                //增加 群组当前未读数
                countConversationUnreadNumberWhenReceiveMsg(messageDetail, conversation);
                conversation.setLastMessageTime(messageDetail.getTime());
                if (messageDetail.getType() < 100) {
                    conversation.setContent(getConversationContent(messageDetail, conversation));
                }
                //将现草稿调到第一位
                drafts.remove(conversation);
                drafts.add(0, conversation);
                mPreference.setConversationData(mGson.toJson(drafts));
                //刷新消息通知未读显示
                refreshMsgUnreadStatus(drafts);
                return;
            }
        }
        //新建一条Conversation 在 drafts的第一条
        createNewConversation(messageDetail, drafts, toUser);

    }

    /**
     * 撤回消息时候 刷新对应会话 消息
     *
     * @param mMessage
     */
    public void refreshConversationWhenWithdraw(MLMessage mMessage) {

        List<Conversation> drafts = getDraftConversations();
        for (Conversation conversation : drafts) {
            if (mMessage.getGroupId() == 0) {
                int userId = 0;
                if (mMessage.getDerection() == 1) {
                    userId = mMessage.getToId();
                } else {
                    userId = mMessage.getSenderId();
                }
                if (userId == conversation.getSenderId() && conversation.getSenderType() != 100) {
                    List<MLMessage> messages = MsgDataBaseManager.getInstance().queryMessageByConversation(userId, 1);
                    if (messages.size() > 0) {
                        conversation.setContent(getConversationContent(messages.get(0), conversation));
                    } else {
                        conversation.setContent("");
                    }
                    if (conversation.getUnreadNumber() != 0) {
                        conversation.setUnreadNumber(conversation.getUnreadNumber() - 1);
                    }
                    break;
                }
            } else {
                if (mMessage.getGroupId() == conversation.getSenderId() && conversation.getSenderType() == 100) {//群聊
                    List<MLMessage> messages = MsgDataBaseManager.getInstance().queryGroupMessageByConversation(mMessage.getGroupId(), 1);
                    if (messages.size() > 0) {
                        conversation.setContent(getConversationContent(messages.get(0), conversation));
                    } else {
                        conversation.setContent("");
                    }
                    if (conversation.getUnreadNumber() != 0) {
                        conversation.setUnreadNumber(conversation.getUnreadNumber() - 1);
                    }
                    break;
                }
            }
        }
        mPreference.setConversationData(mGson.toJson(drafts));
        //刷新消息通知未读显示
        refreshMsgUnreadStatus(drafts);
        EventMsg e = new EventMsg<>(5, null);
        EventBus.getDefault().post(e);
    }
}
