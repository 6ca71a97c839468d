/*
 * Turns chat, notice and red-point pushes from the Pomelo connection into stored messages,
 * conversation-cache updates and EventBus events, and builds, stores and sends outgoing chat
 * messages of many types. Every outgoing builder fills a MsgParams, then goes through
 * packageCommonInfo, which stamps sender, target and client time and inserts the row. Most
 * builders then call sendMessage; image and location builders need a file upload first, and voice
 * goes through MsgVoiceManager. sendMessage adds each message to mSendingMsgList, which the timer
 * and the server callback share under its own lock. The client time stamp acts as the message's
 * key in that list and in database lookups.
 */
package net.milalio.milalio.msg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;
import com.wbtech.ums.UmsAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.milalio.milalio.R;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.msg.entity.MsgStatus;
import net.milalio.milalio.businese.msg.entity.Notice;
import net.milalio.milalio.msg.entity.PomeloMessage;
import net.milalio.milalio.service.uploadservice.FileUploader;
import net.milalio.milalio.service.uploadservice.FileUploadListener;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 消息管理类 1、发消息， 2、收消息
 */
public class MsgManager {

    /**
     * Lazily created single instance; the constructor is private, so callers get it through
     * getInstance.
     */
    private static MsgManager mMsgManager;
    //正在发送的消息列表，会定时轮询这个list,如果消息已经发送超过10s,自动修改状态为已经发送失败
    List<MLMessage> mSendingMsgList = new ArrayList<>();
    //发消息超时时间
    public static final long TIME_OUT_SEND_MSG = 10 * 1000;

    /**
     * The timer runs as a daemon thread, so it does not keep the process alive, and its task runs
     * off the UI thread.
     */
    private Timer timer = new Timer(true);

    /**
     * One Gson instance serializes MsgParams into the stored params string and whole PomeloMessage
     * objects into the JSON that is sent.
     */
    Gson mGson;
    /**
     * Conversation cache refreshed for each stored incoming and outgoing message; withdraw
     * handling builds its own MsgCacheHelper instead.
     */
    private MsgCacheHelper mMsgCacheHelper;

    private MsgManager() {
        mGson = new Gson();
        mMsgCacheHelper = new MsgCacheHelper();
        // Field initializers, including mTimerTask, run before this body, so the task already
        // exists when it is scheduled: first run after one second, then every two seconds.
        timer.schedule(mTimerTask, 1 * 1000, 2 * 1000);
    }

    public static MsgManager getInstance() {
        if (mMsgManager == null) {
            mMsgManager = new MsgManager();
        }
        return mMsgManager;
    }

    /**
     * Fails messages that got no server answer in time, for example time 1000 and now 11500 gives
     * 10500 ms, which is over the 10000 ms limit, so the message is marked status 2.
     */
    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {

            // The same list lock is taken by sendMessage and by the send callback, so adds and
            // removals never overlap this scan.
            synchronized (mSendingMsgList) {
            for (int i = 0; i < mSendingMsgList.size(); i++) {
                MLMessage message = mSendingMsgList.get(i);
                long time = message.getTime();
                // The message time is the client time set by packageCommonInfo or by a resend, so
                // the elapsed time counts from the last send attempt.
                long sendTime = System.currentTimeMillis() - time;
                if (sendTime > TIME_OUT_SEND_MSG) {
                    //发送失败
                    updateMsgStatus(message, 2);
                    mSendingMsgList.remove(message);
                    // The break stops after one removal, so at most one message fails per tick;
                    // further expired ones wait for later ticks two seconds apart.
                    break;
                }
            }
            }
        }
    };

    /**
     * 重发消息监听接口
     */
    public View.OnClickListener reSendMsgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The connection manager is initialized with the application context before anything
            // is resent.
            PomeloManager.getInstance().init(MilalioApp.getInstance());
            // The clicked view's tag must hold the MLMessage to resend.
            MLMessage message = (MLMessage) v.getTag();
            // The status goes back to 1 while the row can still be found by its old time; the time
            // changes only after this lookup, and that order matters because updateMsgStatus looks
            // the row up by time.
            updateMsgStatus(message, 1);
            message.setStatus(1);
            message.setTime(System.currentTimeMillis());
            // The message is written again with status 1 and the new time, so the timeout and the
            // callback match it by the new stamp.
            MsgDataBaseManager.getInstance().insertMessage(message);
            // Voice goes through the voice upload, image (2) and location (15) through a file
            // upload that sends when done, and all other types are sent directly. The message
            // is stamped with the current time before resending.
            if (message.getType() == 8) {
                //语音
                MsgVoiceManager.getInstance().uploadVoiceFile(message);
            } else if (message.getType() == 2
                    || message.getType() == 15) {
                //图片和位置需要先上传文件
                sendFileToServer(message);
            } else {
                sendMessage(message);
            }
        }
    };

    /**
     * 收到消息
     *
     * @param message
     */
    private void onMessageReceive(MLMessage message) {
        // For an incoming voice message the local path is cleared and the status set to 1 before
        // the voice file is fetched, and the params JSON is rewritten so that the stored copy
        // matches.
        if (message.getType() == 8) {
            MsgParams msgParams = message.getResultParams();
            msgParams.setLocalUrl(null);
            message.setParams(mGson.toJson(msgParams));
            message.setResultParams(msgParams);
            message.setStatus(1);
            MsgVoiceManager.getInstance().loadVoiceFile(message);
        }

        // A withdraw carries the id of the withdrawn message in its params; that message is
        // deleted and the event is posted, and the withdraw itself is never stored.
        if (message.getType() == 200) {
            //撤回消息
            EventMsg<Long> eventbusMessage = new EventMsg<>(EventMsg.RECEIVEWUTHDRAW, message.getResultParams().getId());
            EventBus.getDefault().post(eventbusMessage);
            MsgDataBaseManager.getInstance().deleteMessage(message.getResultParams().getId());
            // A fresh MsgCacheHelper is made here rather than reusing mMsgCacheHelper.
            MsgCacheHelper msgCacheHelper = new MsgCacheHelper();
            msgCacheHelper.refreshConversationWhenWithdraw(message);
        } else {
            // Every non-withdraw message is stored, cached, shown as a push and posted to EventBus
            // in that order, so listeners find it already in the database.
            MsgDataBaseManager.getInstance().insertMessage(message);
            mMsgCacheHelper.refreshConversation(message, null);
            MsgPushManager.getInstance().showChatPush(MilalioApp.getInstance(), message);
            EventMsg<MLMessage> eventbusMessage = new EventMsg<>(EventMsg.RECEIVEMESSAGE, message);
            EventBus.getDefault().post(eventbusMessage);

            // Messages from this sender id also get a "notify_receive" analytics event keyed by
            // the message id.
            if (message.getSenderId() == -66666666){
                //如果是通知通知类型消息，走监测统计
                UmsAgent.onEvent(MilalioApp.getInstance(), AnalyticsUtils.getEventSource(),"notify_receive",String.valueOf(message.getMessageId()));
            }
            //刷新群聊缓存
            MsgGroupManager.getInstance().refreshGroupCache(message);
        }
    }

    /**
     * 接收红点推送
     *
     * @param pomeloMsg
     */
    private void onRedPointReceive(PomeloMessage pomeloMsg) {
        // For red points the mt value picks the kind of red point, and the content carries a
        // number for kind 6.
        int messageType = pomeloMsg.getMt();
        String redpointContent = pomeloMsg.getC();

        // Kinds 2, 5 and 7 all light the visit tab; 5 and 7 also set their own preference flag,
        // and only 5 posts an event. Kinds outside 1 to 7 are ignored.
        if (messageType == 1) {
            //聊天红点
            mMsgCacheHelper.refreshConversation(pomeloMsg.getC());
        } else if (messageType == 2) {
            //新的患者就诊
            showVisitTabPoint();
        } else if (messageType == 3) {
            //微点
            EventBus.getDefault().post(new EventMsg<Boolean>(401, true));
        } else if (messageType == 4) {
            //微点评论和点攒红点
            EventBus.getDefault().post(new EventMsg<Boolean>(205, true));
        } else if (messageType == 5) {
            //网上求助离线消息推送
            showVisitTabPoint();
            SpUtils.putBoolean(MilalioApp.getInstance(), "redpoint_help", true);
            EventBus.getDefault().post(new EventMsg<Boolean>(EventMsg.REDPOINT_HELP, true));
        } else if (messageType == 7) {
            //网上求助匹配消息推送
            showVisitTabPoint();
            SpUtils.putBoolean(MilalioApp.getInstance(), "redpoint_help_match", true);
        } else if (messageType == 6) {
            //微点数量提醒
            int newPostNum = Integer.valueOf(redpointContent);
            // The unread count is stored per user by adding the user id to the key, so each
            // account keeps its own count; content that is not a number makes Integer.valueOf
            // throw.
            SpUtils.putInt(MilalioApp.getInstance(), "med_circle_unread_number"+AccountUtil.getUserId(), newPostNum);
            EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.MED_CIRCLE_UNREAD, newPostNum));
        }
    }

    /**
     * 各种消息内容都是一样的数据结构，因此抽取出一个函数创建一个对象
     *
     * @param message
     * @param useMidTime
     * @return
     */
    private MLMessage getMessageObject(PomeloMessage message, Boolean useMidTime) {
        // Incoming chat messages start with status 0 and direction 0, and the current account is
        // both the owner and the recipient.
        MLMessage mlMessage = new MLMessage();
        mlMessage.setBelongUserId(AccountUtil.getUserId());
        mlMessage.setMessageId(message.getMid());
        mlMessage.setType(message.getMt());
        mlMessage.setSenderType(message.getPt());
        mlMessage.setSenderId(message.getSid());
        mlMessage.setSenderName(message.getSn());
        mlMessage.setSenderAvatar(message.getSa());

        // The group fields are copied even for one-to-one chats; the group id decides later
        // whether a reply goes out as group or single chat.
        mlMessage.setGroupId(message.getGroupId());
        mlMessage.setGroupName(message.getGroupName());
        // The group avatar object is stored as a JSON string.
        mlMessage.setGroupAvatar(mGson.toJson(message.getGroupAvatar()));
        mlMessage.setGroupMemberNum(message.getGroupMemberNum());

        // The user id is a long but is narrowed to int for toId, the same narrowing used by
        // packageCommonInfo.
        mlMessage.setToId((int) AccountUtil.getUserId());
        mlMessage.setStatus(0);
        mlMessage.setContent(message.getC());
        //接收方向
        mlMessage.setDerection(0);
        //时间取mid或者当前时间
        if (useMidTime)
            mlMessage.setTime(message.getMid());
        else
            mlMessage.setTime(System.currentTimeMillis());
        // The params are kept as JSON text; the parsed form is read back through getResultParams
        // elsewhere.
        mlMessage.setParams(mGson.toJson(message.getParams()));
        return mlMessage;
    }


    /**
     * 接收全局通知
     *
     * @param pomeloMsg
     * @return
     */
    private Notice getNoticeObject(PomeloMessage pomeloMsg) {
        // Only the id, content, title, extra and target user fields of the params go into the
        // notice, and it is stamped with the time of receipt.
        Notice notice = new Notice();
        MsgParams msgParams = pomeloMsg.getParams();
        notice.setId(msgParams.getId());
        notice.setContent(msgParams.getContent());
        notice.setTitle(msgParams.getTitle());
        notice.setExtra(msgParams.getExtra());
        notice.setTargetUserId(msgParams.getTargetUserId());
        notice.setTime(System.currentTimeMillis());
        return notice;
    }

    /**
     * 如果收到全局推送通知，显示Push提示
     *
     * @param notice
     */
    public void onNoticeReceive(Notice notice) {
        // An empty session means no logged-in user, so no event or notification is shown and only
        // the push is reported.
        if (TextUtils.isEmpty(AccountUtil.getSession())) {
            //未登录时只上报推送事件
            UmsAgent.onPushEvent(0, true, notice.getExtra(), notice.getId() + "");
        } else {
            EventMsg<Notice> eventbusMessage = new EventMsg<>(EventMsg.RECEIVEPUSH, notice);
            EventBus.getDefault().post(eventbusMessage);
            MsgPushManager.getInstance().showNotificationPush(MilalioApp.getInstance(), notice);
        }
    }

    /**
     * 收到消息
     *
     * @param messag
     */
    public void onReceive(PomeloMessage messag, Boolean useMidTime) {
        // A null message is ignored, as is any main type other than 1, 2, 3 and 6.
        if (messag != null) {
            int mainType = messag.getT();
            switch (mainType) {
                // Main types 1 and 6 take the same path: build the MLMessage, restore any newer
                // subtype, then store and dispatch.
                case 1:
                    //聊天消息
                    MLMessage chatMessage = getMessageObject(messag, useMidTime);
                    dealLowVersionMessage(chatMessage);
                    onMessageReceive(chatMessage);
                    break;
                case 2:
                    //全局通知
                    Notice notice = getNoticeObject(messag);
                    onNoticeReceive(notice);
                    break;
                case 3:
                    //红点
                    onRedPointReceive(messag);
                    break;
                case 6:
                    //消息卡片作为一个整聊天记录存储
                    MLMessage cardMessage = getMessageObject(messag, useMidTime);
                    dealLowVersionMessage(cardMessage);
                    onMessageReceive(cardMessage);
                    break;
            }
        }
    }



    /**
     * Undoes the downgrade done in sendMessage: a type-1 message whose params carry a non-zero mt
     * gets that mt back as its type. For example a location sent as mt 1 with params mt 15 becomes
     * type 15 again, and a withdraw becomes type 200.
     */
    private void dealLowVersionMessage(MLMessage message){
        //针对低版本，需要特殊处理
        if (message.getType() == 1
                && message.getResultParams() != null
                && message.getResultParams().getMt() != 0) {
            //低版本，如果有子类型则说明是刚添加的类型，低版本需要使用该类型进行显示
            message.setType(message.getResultParams().getMt());
        }
    }


    // 一、创建发送消息对象

    /**
     * 发送语音
     *
     * @param sendUser
     * @param localFilePath
     * @param time
     * @return
     */
    public MLMessage sendVoiceMessage(UserDetailEntity sendUser, String localFilePath, int time) {
        // Voice messages keep the local file path and carry the duration as text in extra; the
        // upload that follows sends the message.
        MsgParams msgParams = new MsgParams();
        msgParams.setLocalUrl(localFilePath);
        msgParams.setExtra(time + "");
        MLMessage message = new MLMessage();
        message.setType(8);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);
        // packageCommonInfo may return null when the target or current user is missing, and
        // callers then get null back.
        message = packageCommonInfo(message, sendUser);
        MsgVoiceManager.getInstance().uploadVoiceFile(message);
        return message;
    }

    /**
     * 发送、转发问题
     *
     * @param sendUser     ：目标
     * @param questionId   ：问题id
     * @param questionUrl  :问题URl
     * @param questionDesc ：问题描述
     * @return
     */
    public MLMessage sendQuestionMessage(UserDetailEntity sendUser, int questionId, String questionUrl, String questionDesc) {
        // Question, case and news messages all put the id, title and url into params; only the
        // type (3, 4 or 10) differs.
        MsgParams msgParams = new MsgParams();
        msgParams.setId(questionId);
        msgParams.setUrl(questionUrl);
        msgParams.setTitle(questionDesc);

        MLMessage message = new MLMessage();
        message.setType(3);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送、转发病例
     *
     * @param sendUser
     * @param caseId
     * @param caseUrl
     * @param caseDesc
     * @return
     */
    public MLMessage sendMedCaseMessage(UserDetailEntity sendUser, int caseId, String caseUrl, String caseDesc) {
        MsgParams msgParams = new MsgParams();
        msgParams.setId(caseId);
        msgParams.setUrl(caseUrl);
        msgParams.setTitle(caseDesc);

        MLMessage message = new MLMessage();
        message.setType(4);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送、转发资讯
     *
     * @param sendUser
     * @param newsId
     * @param newsUrl
     * @param newsDesc
     * @return
     */
    public MLMessage sendNewsMessage(UserDetailEntity sendUser, int newsId, String newsUrl, String newsDesc) {
        MsgParams msgParams = new MsgParams();
        msgParams.setId(newsId);
        msgParams.setTitle(newsDesc);
        msgParams.setUrl(newsUrl);

        MLMessage message = new MLMessage();
        message.setType(10);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送主页
     *
     * @param sendUser
     * @param targetUrl
     * @param targetDesc
     * @param extra
     * @param targetType
     * @return
     */
    public MLMessage sendContributionMessage(UserDetailEntity sendUser, String targetUrl, String targetDesc, String extra, int targetType) {
        MsgParams msgParams = new MsgParams();
        // The target type, not an object id, goes into the params id.
        msgParams.setId(targetType);
        msgParams.setTitle(targetDesc);
        msgParams.setUrl(targetUrl);
        msgParams.setExtra(extra);

        MLMessage message = new MLMessage();
        message.setType(14);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * Group share messages use type 17, which is above 11, so sendMessage sends them in the
     * downgraded form.
     */
    public MLMessage sendShareGroupMessage(UserDetailEntity sendUser, int groupId, String title, String content, String url) {
        MsgParams msgParams = new MsgParams();
        msgParams.setId(groupId);
        msgParams.setTitle(title);
        msgParams.setContent(content);
        msgParams.setUrl(url);

        MLMessage message = new MLMessage();
        message.setType(17);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送、转发微点
     *
     * @param sendUser
     * @param circleId
     * @param circleUrl
     * @param headUrl
     * @param circleDesc
     * @return
     */
    public MLMessage sendCircleMessage(UserDetailEntity sendUser, int circleId, String circleUrl, String headUrl, String circleDesc) {

        MsgParams msgParams = new MsgParams();
        msgParams.setId(circleId);
        // The head url is stored in the title field and the description in content; receivers must
        // read the fields in this layout.
        msgParams.setTitle(headUrl);
        msgParams.setUrl(circleUrl);
        msgParams.setContent(circleDesc);

        MLMessage message = new MLMessage();
        message.setType(7);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送医圈名片消息
     *
     * @param sendUser
     * @param medCircleId
     * @param medCircleType
     * @param medCircleHeadUrl
     * @param medCircleUrl
     * @param openMemo
     * @return
     */
    public MLMessage sendCardMessage(UserDetailEntity sendUser, int medCircleId, int medCircleType, String medCircleHeadUrl, String medCircleUrl, String openMemo) {

        MsgParams msgParams = new MsgParams();
        msgParams.setId(medCircleId);
        // The card type is kept as text in extra, and the head url and the circle url go into url
        // and title.
        msgParams.setExtra(medCircleType + "");
        msgParams.setUrl(medCircleHeadUrl);
        msgParams.setTitle(medCircleUrl);
        msgParams.setContent(openMemo);

        MLMessage message = new MLMessage();
        message.setType(6);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送撤回消息
     *
     * @param sendUser
     * @param messageId
     * @return
     */
    public MLMessage sendWithDrawMessage(UserDetailEntity sendUser, long messageId) {
        // The params id names the message to withdraw, matched on the receiving side and in the
        // send callback.
        MsgParams msgParams = new MsgParams();
        msgParams.setId(messageId);

        MLMessage message = new MLMessage();
        message.setType(200);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        // The withdraw record that packageCommonInfo just inserted is deleted again, so it never
        // shows as a chat row; it is still sent.
        MsgDataBaseManager.getInstance().deleteMessage(message);
        sendMessage(message);
        return message;
    }

    /**
     * 11、发送、转发文档
     *
     * @param sendUser        发送目标
     * @param docUrl          文档地址
     * @param docName         文档标题
     * @param docType         文档类型
     * @return
     */
    public MLMessage sendDocumentMessage(UserDetailEntity sendUser, String docUrl, String docName, String docType) {
        // Document messages are type 11, the highest type that sendMessage still sends in its
        // normal form.
        MsgParams msgParams = new MsgParams();
        msgParams.setTitle(docName);
        msgParams.setUrl(docUrl);
        msgParams.setContent(docType);

        MLMessage message = new MLMessage();
        message.setType(11);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 13、发疾病信息
     *
     * @param sendUser
     * @param portrait
     * @param targetDesc
     * @param illnessId
     * @param topic
     * @param content
     * @return
     */
    public MLMessage sendDiseaseMessage(UserDetailEntity sendUser, String portrait, String targetDesc,
                                        int illnessId, String topic, String content) {
        // Disease messages (type 13) take the downgraded send path, with their fields kept in
        // params.
        MsgParams msgParams = new MsgParams();
        msgParams.setId(illnessId);
        msgParams.setTitle(topic);
        msgParams.setContent(content);
        msgParams.setUrl(portrait);
        msgParams.setExtra(targetDesc);

        MLMessage message = new MLMessage();
        message.setType(13);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 15、发送位置信息
     *
     * @param sendUser
     * @param imgUrl
     * @param locationInfo
     * @param details
     * @param latitude
     * @param longitude
     * @return
     */
    public MLMessage sendLocationMessage(UserDetailEntity sendUser, String imgUrl, String locationInfo,
                                         String details, double latitude, double longitude) {
        // The map snapshot is a local path that has to be uploaded; extra holds
        // "latitude,longitude", for example "31.2,121.5".
        MsgParams msgParams = new MsgParams();
        msgParams.setLocalUrl(imgUrl);
        msgParams.setTitle(locationInfo);
        msgParams.setContent(details);
        msgParams.setExtra(latitude + "," + longitude);

        MLMessage message = new MLMessage();
        message.setType(15);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        // Nothing is sent here; the caller must start sendFileToServer, which sends once the
        // upload succeeds.
        return message;
    }

    /**
     * 16、发视频
     *
     * @param sendUser
     * @param videoUrl
     * @param title
     * @param imgUrl
     * @param videoId
     * @return
     */
    public MLMessage sendVideoMessage(UserDetailEntity sendUser, String videoUrl, String title, String imgUrl, int videoId) {
        MsgParams msgParams = new MsgParams();
        msgParams.setId(videoId);
        msgParams.setTitle(title);
        msgParams.setContent(imgUrl);
        msgParams.setUrl(videoUrl);

        MLMessage message = new MLMessage();
        message.setType(16);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 发送、转发就诊消息
     *
     * @param sendUser      发送目标
     * @param id            就诊id
     * @param status        就诊状态
     * @param url           就诊url
     * @param desc          就诊描述
     * @param extra         附加内容
     * @return
     */

    public MLMessage sendVisitMessage(UserDetailEntity sendUser, int id, int status, String url, String desc, String extra) {
        // Visit messages carry the visit status in the targetUserId field of params.
        MsgParams msgParams = new MsgParams();
        msgParams.setId(id);
        msgParams.setTargetUserId(status);
        msgParams.setUrl(url);
        msgParams.setTitle(desc);
        msgParams.setContent(extra);

        MLMessage message = new MLMessage();
        message.setType(5);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * @param sendUser
     * @param localUrl
     * @param localSize
     * @param extra
     * @return 发送图片或者是发送其他文件
     */
    public MLMessage sendLocalImageMessageToServer(UserDetailEntity sendUser, String localUrl, String localSize, String extra) {
        // The image is built and stored first, then uploaded; the message returned is the same
        // object that the upload callback later sends.
        MLMessage message = sendImageMessage(sendUser, localUrl, localSize, extra);
        sendFileToServer(message);
        return message;
    }

    /**
     * The image is already remote, so the same url goes into both localUrl and url, and the
     * message is sent without an upload.
     */
    public MLMessage sendNetImageMessageToServer(UserDetailEntity sendUser, String localUrl, String localSize, String extra) {
        MsgParams msgParams = new MsgParams();
        msgParams.setLocalUrl(localUrl);
        msgParams.setUrl(localUrl);
        msgParams.setExtra(localSize);
        msgParams.setContent(extra);
        MLMessage message = new MLMessage();
        message.setType(2);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }
    /**
     * 只发送图片，并不上传到服务器
     *
     * @param sendUser
     * @param localUrl
     * @param localSize
     * @param extra
     * @return 发送图片或者是发送其他文件
     */
    public MLMessage sendImageMessage(UserDetailEntity sendUser, String localUrl, String localSize, String extra) {
        // The message is stored with only a local path and no url; it is not uploaded or sent
        // here.
        MsgParams msgParams = new MsgParams();
        msgParams.setLocalUrl(localUrl);
        msgParams.setExtra(localSize);
        msgParams.setContent(extra);
        MLMessage message = new MLMessage();
        message.setType(2);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        return message;
    }

    /**
     * Sets the persisted visit-tab flag, then posts the change so a visible tab can update.
     */
    private void showVisitTabPoint() {
        new MsgRedPointSharePreference(MilalioApp.getInstance()).setRedpointVisitEnable(true);
        EventMsg<Boolean> eventbusMessage = new EventMsg<>(EventMsg.VISIREDPOINTCHANGE, true);
        EventBus.getDefault().post(eventbusMessage);
    }

    /**
     * @param sendUser
     * @param content
     * @param atUserList 发送ATMessage
     * @return
     */
    public MLMessage sendATMessage(UserDetailEntity sendUser, String content, List<UserBaseEntity> atUserList) {
        // The mentioned users travel in params while the text is in content, and type 9 is sent in
        // normal form.
        MsgParams msgParams = new MsgParams();
        msgParams.setUserList(atUserList);

        MLMessage message = new MLMessage();
        message.setContent(content);
        message.setType(9);
        message.setParams(mGson.toJson(msgParams));
        message.setResultParams(msgParams);

        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 创建普通消息对象
     *
     * @param content ：发送内容
     * @return ：发送消息对象
     */
    public MLMessage sendTextMessage(UserDetailEntity sendUser, String content) {
        // Plain text has no params, so getResultParams may be null for these messages; types up to
        // 11 do not need params in sendMessage.
        MLMessage message = new MLMessage();
        message.setContent(content);
        message.setType(1);
        message = packageCommonInfo(message, sendUser);
        sendMessage(message);
        return message;
    }

    /**
     * 把基础用户信息转换成详细用户信息
     *
     * @param baseUser
     * @return
     */
    public UserDetailEntity baseUserToDetilUser(UserBaseEntity baseUser) {
        // Copies only id, name, avatar, type and invite; other detail fields stay at their
        // defaults.
        UserDetailEntity detailEntity = new UserDetailEntity();
        detailEntity.setId(baseUser.getId());
        detailEntity.setName(baseUser.getName());
        detailEntity.setAvatar(baseUser.getAvatar());
        detailEntity.setType(baseUser.getType());
        detailEntity.setInvite(baseUser.isInvite());
        return detailEntity;
    }

    // 二、发送消息对象

    /**
     * 创建发送消息对象
     *
     * @param sendMsg
     * @return
     */
    private MLMessage packageCommonInfo(MLMessage sendMsg, UserDetailEntity targetUser) {
        // Without a target user or a logged-in user it returns null before anything is written.
        if (targetUser == null) return null;
        UserDetailEntity sendUser = AccountUtil.getCurrentUser2();
        if (sendUser == null) return null;
        sendMsg.setToId((int) targetUser.getId());
        sendMsg.setBelongUserId(sendUser.getId());
        sendMsg.setSenderType(sendUser.getType());
        sendMsg.setSenderId((int) sendUser.getId());
        sendMsg.setSenderName(sendUser.getName());
        sendMsg.setSenderAvatar(sendUser.getAvatar());
        sendMsg.setStatus(1);
        //发送方向
        sendMsg.setDerection(1);
        //发送时间设置为客户端时间
        sendMsg.setTime(System.currentTimeMillis());
        // Target type 100 marks a group, so its id becomes the group id and sendMessage sends to
        // the group.
        if (targetUser.getType() == 100) {
            //如果是群聊，把群聊id写进去
            sendMsg.setGroupId((int) targetUser.getId());
        }
        // The row id returned by the insert becomes the local id; the server's message id is
        // filled in later by the send callback.
        long msgId = MsgDataBaseManager.getInstance().insertMessage(sendMsg);
        sendMsg.setId(msgId);
        // The target user is passed so the conversation entry can be created with that user's
        // details.
        mMsgCacheHelper.refreshConversation(sendMsg, targetUser);
        return sendMsg;
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMessage(final MLMessage msg) {
        //加入正在发送的消息列表，用于超时判断
        synchronized (mSendingMsgList) {
            mSendingMsgList.add(msg);
        }
        // Sender type and target id are copied from the stored message; content, mt and params
        // depend on the type below.
        PomeloMessage message = new PomeloMessage();
        message.setPt(msg.getSenderType());
        message.setTid(msg.getToId());
        int type = msg.getType();
        // Types 12 to 99 and 200 are sent as type 1 with fallback text, and the real type is moved
        // into params.mt. For example type 15 goes out as mt 1 with params.mt 15, and
        // dealLowVersionMessage on the receiver turns it back. These types need non-null params.
        if ((type > 11 && type < 100) ||
                type == 200) {
            //老版本消息和撤回都用该类型
            //针对低版本消息，新增子类型，防止客户端低版本消息无法展示
            msg.getResultParams().setMt(type);
            //低版本文本型
            message.setC(MilalioApp.getInstance().getResources().getString(R.string.msg_low_version));
            //低版本-需要设置物理类型为1才能显示
            message.setMt(1);
            // Setting params.mt also changes the local message's params object, since the same
            // MsgParams is used.
            message.setParams(msg.getResultParams());
        } else {
            //正常流程
            message.setC(msg.getContent());
            message.setMt(msg.getType());
            message.setParams(msg.getResultParams());
        }
        String json = mGson.toJson(message);
        // A group id of 0 means a single chat; anything else is sent through the group route, both
        // with the same callback.
        if (msg.getGroupId() == 0) {
            //单聊
            PomeloManager.getInstance().sendMessage(json, creatSendMsgCallBack(msg));
        } else {
            //群聊
            PomeloManager.getInstance().sendGroupMessage(json, creatSendMsgCallBack(msg));
        }

        //发完界面消息更新一下
        EventMsg<MLMessage> eventbusMessage = new EventMsg<>(EventMsg.SENDMESSAGE, msg);
        // The event is posted right after the send call, before any server answer, so the UI shows
        // the message as sending.
        EventBus.getDefault().post(eventbusMessage);
    }


    /**
     * The callback closes over the sent message so it can match it later by its time stamp.
     */
    private IServerResponseCallback creatSendMsgCallBack(final MLMessage message) {
        IServerResponseCallback onResult = new IServerResponseCallback() {
            @Override
            public void onResponse(JSONObject data) {
                try {
                    // A code other than 200 counts as failure; a missing "code" key throws
                    // JSONException, which the catch below swallows, so the message stays in the
                    // sending list until the timer fails it.
                    if (data.getInt("code") == 200) {
                        //发送成功
                        if (message.getType() == 200) {
                            //撤回消息返回成功，需要把当前的数据和缓存全部删除
                            EventMsg<Long> eventbusMessage = new EventMsg<>(EventMsg.SENDWITHDRAWSUCCESS, message.getResultParams().getId());
                            EventBus.getDefault().post(eventbusMessage);
                            MsgDataBaseManager.getInstance().deleteMessage(message.getResultParams().getId());
                            MsgCacheHelper msgCacheHelper = new MsgCacheHelper();
                            msgCacheHelper.refreshConversationWhenWithdraw(message);
                        } else {
                            // The server's mid becomes the message id and the status becomes 0;
                            // updateMsgStatus writes both to the stored row.
                            long mid = data.getLong("mid");
                            message.setMessageId(mid);
                            updateMsgStatus(message, 0);
                        }
                    } else {
                        //发送失败
                        if (message.getType() == 200) {
                            ToastUtils.show(MilalioApp.getInstance(), MilalioApp.getInstance().getResources().getString(R.string.msg_withdraw_failure));
                        } else {
                            // A failed withdraw only shows a toast, since no stored row exists for
                            // it.
                            updateMsgStatus(message, 2);
                        }
                    }
                    //不管发送成功还是失败，都从正在发送的列表中移除
                    synchronized (mSendingMsgList) {
                    for (int i = 0; i < mSendingMsgList.size(); i++) {
                        MLMessage msgSendIng = mSendingMsgList.get(i);
                        // The entry is matched by time, not by object, because the list may hold
                        // the message by a different reference after a resend.
                        if (msgSendIng.getTime() == message.getTime()) {
                            mSendingMsgList.remove(msgSendIng);
                            break;
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return onResult;
    }


    /**
     * The local file is uploaded under the "chat" category; on success the uploaded file name
     * becomes params.url, the row is stored again, and the message is sent.
     */
    public void sendFileToServer(final MLMessage message) {
        FileEntity fileEntity = new FileEntity();
        fileEntity.setFileUrl(message.getResultParams().getLocalUrl());
        FileUploader.getInstance(MilalioApp.getInstance()).upload(fileEntity, "chat", new FileUploadListener() {
            @Override
            public void onProgress(FileEntity fileEntity, double percent) {

            }

            @Override
            public void onFileUploaded(FileEntity fileEntity) {
                if (message != null) {
                    MsgParams msgParams = message.getResultParams();
                    // The stored params must be re-serialized after the url changes, because the
                    // params string, not the object, is what is stored.
                    msgParams.setUrl(fileEntity.getFileName());
                    message.setParams(mGson.toJson(msgParams));
                    message.setResultParams(msgParams);
                    MsgDataBaseManager.getInstance().insertMessage(message);
                    MsgManager.getInstance().sendMessage(message);
                }
            }

            @Override
            public void onError(String msg) {
                // On upload failure the message is marked failed (status 2) and is never added to
                // the sending list.
                if (message != null)
                    MsgManager.getInstance().updateMsgStatus(message, 2);
            }

        });
    }

    /**
     * Finds the stored row by the message time and updates its status and server message id; if no
     * row has that time, nothing is written and no event is posted.
     */
    public void updateMsgStatus(MLMessage msg, int status) {
        MLMessage msgInDb = MsgDataBaseManager.getInstance().queryMessageByTime(msg.getTime());
        if (msgInDb != null) {
            msgInDb.setStatus(status);
            msgInDb.setMessageId(msg.getMessageId());
            MsgDataBaseManager.getInstance().insertMessage(msgInDb);
            //更新界面
            EventMsg<MsgStatus> eventbusMessage = new EventMsg<>(EventMsg.UPDATEMESSAGESTATUS,
                    new MsgStatus(msg.getMessageId(), msg.getTime(), status));
            EventBus.getDefault().post(eventbusMessage);
        }
    }

    /**
     * Returns the first running MsgChatActivity found in the activity stack by class name, or null
     * when none is open.
     */
    public MsgChatActivity getChatActivityInstance() {
        List<Activity> list = ActivityStack.getActivitiesByName("net.milalio.milalio.msg.MsgChatActivity");
        if (list == null || list.size() == 0) return null;
        Activity activity = list.get(0);
        if (!(activity instanceof MsgChatActivity))
            return null;
        return (MsgChatActivity) activity;
    }
}
