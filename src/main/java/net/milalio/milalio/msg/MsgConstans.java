/*
 * Holds the constant values shared by the messaging code: keys for intent extras, preferences and
 * responses, response codes, send states, numeric message type codes, push actions, special
 * conversation sender ids and group operation codes. It declares only static final fields, with no
 * methods and no mutable state. Values are unique only within their own group, so a number such as
 * 6 (MSG_TYPE_CARD, POMELO_TYPE_EXTEND, MED_CIRCLE) means something only together with the field
 * it is compared against.
 */
package net.milalio.milalio.msg;

/**
 * 聊天相关的变量
 */
public class MsgConstans {

    public static final String TAG = "info"; //输出的tag

    public static final String CHAT_ACTIVITY_NAME = "net.milalio.milalio.msg.MsgChatActivity"; //和聊天界面有关的

    public static final String FROM_PUSH = "from_push";

    /**
     * 系统推送相关
     */
    public static final String NOTIFY_OPEN = "notify_open"; //推送定位key
    public static final String NOTIFY_RECEIVE = "notify_receive"; //推送定位key
    public static final String SYSTEM_PUSH_CLICK = "system_push_click"; //判断是否从推送点击进入

    /**
     * 联系人缓存相关获取key
     */
    public static final String CONTACT_INDEXT = "contact_index"; //联系人缓存搜索字母

    public static final int MSG_TO_CHAT_OTHER = 1001; //由推荐好友进入聊天界面

    public static final String REQEUST_CODE = "code";
    public static final String REQUEST_MESSAGE = "message";
    /**
     * The only negative code here, kept apart from 200, 422 and 423, which follow HTTP status
     * numbering.
     */
    public static final int CODE_POMELO_OFFLINE = -1;
    public static final int CODE_SUCCEES = 200;
    public static final int CODE_PARAMETER_ERROE = 422;
    public static final int CODE_GROUPMEMBER_MAX = 423;

    /**
     * 聊天的发送状态
     */
    public static final int MSG_STATUS_SUCCEED = 0;
    /**
     * Send states are 0 succeeded, 1 sending and 2 failed, so 0, Java's default for an unassigned
     * int field, reads as succeeded.
     */
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_FAILURE = 2;

    /**
     * 发送消息的几种类型 文本、图片和聊天
     */
    public static final int MSG_TYPE_TEXT = 1;
    /**
     * Content types run from 1 to 17 without gaps, group events from 100 to 107, and a withdrawn
     * message is 200, so the three ranges never overlap.
     */
    public static final int MSG_TYPE_IMAGE = 2;
    public static final int MSG_TYPE_QUESTION = 3;
    public static final int MSG_TYPE_MEDCASE = 4;
    public static final int MSG_TYPE_VISIT = 5;
    public static final int MSG_TYPE_CARD = 6;
    public static final int MSG_TYPE_CIRCLE = 7;
    public static final int MSG_TYPE_VOICE = 8;
    public static final int MSG_TYPE_AT = 9;
    public static final int MSG_TYPE_NEWS = 10;
    public static final int MSG_TYPE_DOCUMENT = 11;
    public static final int MSG_TYPE_SYSTEM = 12;
    public static final int MSG_TYPE_DISEASE = 13;
    public static final int MSG_TYPE_RANKING_LIST_CASE = 14;
    public static final int MSG_TYPE_LOCATION = 15;
    public static final int MSG_TYPE_VIDEO = 16;
    public static final int MSG_TYPE_SHARE_GROUP = 17; //分享群

    /**
     * 200 sits outside both the content range 1 to 17 and the group event range 100 to 107.
     */
    public static final int MSG_TYPE_WITHDRAW = 200;

    /**
     * Group events 100 to 107 map one to one onto OPERATION_GROUP_* 1 to 8 below, with type equal
     * to operation plus 99: for example MSG_TYPE_QRCODE 107 and OPERATION_GROUP_QRCODE 8.
     */
    public static final int MSG_TYPE_CREATE_GROUP = 100; //创建群
    public static final int MSG_TYPE_ADD_MEMBER = 101; //增加群成员
    public static final int MSG_TYPE_DELETE_MEMBER = 102; //删除群成员
    public static final int MSG_TYPE_ALTER_NAME = 103; //更改群名称
    public static final int MSG_TYPE_TRANSFER = 104; //群转让
    public static final int MSG_TYPE_DELETE_GROUP = 105; //删除群
    public static final int MSG_TYPE_EXIT_GROUP = 106; //退出群
    public static final int MSG_TYPE_QRCODE = 107; //群二维码

    /**
     * 发送消息的来源 聊天界面和分享选人界面
     */
    public static final int MSG_FROM_SHARE_CODE = 1;
    public static final int MSG_FROM_CHAT_CODE = 2;

    /**
     * 提醒信息相关  POMELO_TYPE_EXTEND为拓展类型
     */
    public static final int POMELO_TYPE_CHAT = 1;
    public static final int POMELO_TYPE_NOTIFYCATION = 2;
    public static final int POMELO_TYPE_REDPOINT = 3;
    public static final int POMELO_TYPE_EXTEND = 6;

    /**
     * 消息列表特殊的发送id相关 通知相关，官方 钱包相关
     */
    public static final int MSG_CONVERSATION_NOTIFY_SENDER_ID = -55555555;
    /**
     * The three special conversations each get their own distinct negative sender id, so changing
     * a value changes which id that conversation is keyed on.
     */
    public static final int MSG_CONVERSATION_OFFICIAL_SENDER_ID = -66666666;
    public static final int MSG_CONVERSATION_WALLET_HELPER_SENDER_ID = -77777777;

    /**
     * 聊天中内容key
     */
    public static final String MSG_DOCTOR = "msg_doctor";
    public static final String MSG_HOSPITAL = "msg_hospital";
    public static final String MSG_ASSIST = "msg_assist";
    public static final String MSG_NOTICE = "msg_notice";
    public static final String MSG_SYSTEM = "msg_system";

    public static final int MSG_DERECTION_RECEIVE = 0;
    public static final int MSG_DERECTION_SEND = 1;

    /**
     * 多人聊天外框的类型
     */
    public static final int MSG_USER_TYPE_DOCTOR = 1;
    public static final int MSG_USER_TYPE_ORGANIZATION = 2;
    /**
     * 100 here is a chat frame type and is unrelated to MSG_TYPE_CREATE_GROUP, which has the same
     * value.
     */
    public static final int MSG_USER_TYPE_GROUP = 100;

    /**
     * 推送的5种行为
     */
    public static final int PUSH_PERATION_ERR = 0;
    /**
     * There are six values: 0 marks an error, and 1 to 5 are the receive, open and LOCK_ variants.
     */
    public static final int PUSH_PERATION_RECEIVE = 1;
    public static final int PUSH_PERATION_OPEN = 2;
    public static final int PUSH_PERATION_LOCK_RECEIVE = 3;
    public static final int PUSH_PERATION_LOCK_OPEN = 4;
    public static final int PUSH_PERATION_LOCK_CLOSE = 5;

    /**
     * 刷新操作的类别
     */
    public static final int REFRESH_USER = 3;
    /**
     * Refresh codes start at 3, and this group defines no 1 or 2.
     */
    public static final int REFRESH_CIRCLE = 4;


    /**
     * 系统提醒的种类
     */
    public static final int REDPOINT_MILALIO_NOTICE = 1;
    public static final int REDPOINT_VISIT = 2;
    /**
     * Red point kinds are not contiguous (1, 2, 5, 7), so they cannot be used directly as dense
     * array indexes.
     */
    public static final int REDPOINT_HELP = 5;
    public static final int REDPOINT_HELP_MATCH = 7;

    /**
     * 2 * 60 * 1000 = 120000, which is two minutes in milliseconds.
     */
    public static final int MSG_WITHDRAW_TIME = 2 * 60 * 1000;

    /**
     * 群操作类型
     */
    public static final int OPERATION_GROUP_CEATE = 1; //创建群
    public static final int OPERATION_GROUP_ADD_MEMBER = 2; //增加群成员
    public static final int OPERATION_GROUP_DELETE_MEMBER = 3; //删除群成员
    public static final int OPERATION_GROUP_ALTER_NAME = 4; //更改群名称
    public static final int OPERATION_GROUP_TRANSFER = 5; //群转让
    public static final int OPERATION_GROUP_DELETE_GROUP = 6; //删除群
    public static final int OPERATION_GROUP_EXIT_GROUP = 7; //退出群
    public static final int OPERATION_GROUP_QRCODE = 8; //群二维码




    /**
     * 分享医圈
     */
    public static final int MED_CIRCLE = 6;

    /**
     * 群个人信息的字段
     */
    public static final String GROUP_AVATAR = "avatar";
    public static final String GROUP_NAME = "name";
    /**
     * These are the field names for a group's avatar, name and id, the last stored under "gid".
     */
    public static final String GROUP_ID = "gid";

}
