/*
 * Generic event message made of an int type code, a payload of type T and an int arg1, together
 * with the catalogue of type codes passed as the first argument. Messages are built by
 * EventMsgCreator and sent through EventBusUtils. A receiver reads getType() to learn which event
 * arrived, then reads getMessage() and getArg1() as the sender of that code filled them. The codes
 * are compile-time constants, so they can serve as switch case labels, and no two of them share a
 * value. Hex and decimal literals are mixed, so check a new code's decimal value against its
 * neighbours before adding it.
 */
package net.milalio.milalio.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventMsg<T> {
    /**
     * The codes 0 through 14 form one block, with values 2 to 5 declared further down.
     */
    public static final int NETCHANGE = 0;
    public static final int COPYVALUE = 0x1;
    /**
     * 0x64 through 0x6C are decimal 100 to 108 and are declared out of order: VIEWERCOUNT 0x64 is
     * 100, and FOCUSCOUNT 0x65 is 101.
     */
    public static final int FOCUSCOUNT = 0x65;
    public static final int ANSWERCOUNT = 0x66;
    public static final int VIEWERCOUNT = 0x64;
    public static final int COMMENTCOUNT = 0x6C;
    public static final int UP = 0x67;
    public static final int DOWN = 0x68;
    public static final int VOTE = 0x69;
    public static final int UPCANCEL = 0x6A;
    public static final int DOWNCANCEL = 0x6B;
    public static final int MSGREDPOINTCHANGE = 0x6;
    /**
     * 0x1389, 0x138A and 0x138B are 5001, 5002 and 5003, so READ_MSG at 5004 continues the same
     * run in decimal.
     */
    public static final int CHANGECONVERSATIONDATA = 0x1389;
    public static final int CHANGEDATA = 0x138A;
    public static final int CHATREDPOINT = 0x138B;
    public static final int READ_MSG = 5004;

    /**
     * 关注
     */
    public static final int VISIREDPOINTCHANGE = 0x7;
    public static final int UPDATEMESSAGESTATUS = 0x8;
    public static final int SENDVOICEMESSAGE = 0x9;
    public static final int REFRESHGROUOCONTACT = 0xa;
    public static final int SENDMESSAGE = 0x4;
    public static final int RECEIVEMESSAGE = 0x2;
    public static final int RECEIVEPUSH = 0x3;
    public static final int RECEIVEREDPOINTNOTICE = 0x5;
    public static final int SENDWITHDRAWSUCCESS = 0xb;
    public static final int RECEIVEWUTHDRAW = 0xc;
    public static final int SEND_BIND_CODE_MSG = 13;
    public static final int SEND_BIND_PWD_MSG = 14;

    /**
     * 上传成功200
     * 上传失败111
     */
    public static final int UPLOAD_SUCEED = 0xc8;
    public static final int UPLOAD_FAILED = 0x6F;
    /**
     * 问题评论增加失败，成功
     */
    public static final int ADD_ANSWER = 0x131;

    /**
     * 评论增加失败，成功
     */
    public static final int ADD_COMMENT = 0x132;

    /**
     * 新增评论
     */
    public static final int ADD_COMMENT_LINE = 0x139;

    /**
     * 病例增加失败，成功
     */
    public static final int ADD_CASE_SUCCED = 0x133;
    /**
     * 0xbbf is 3007 and ADD_POST_FAIL 0xbc0 is 3008, far from the matching success codes 0x133
     * (307) and 0x134 (308).
     */
    public static final int ADD_CASE_FAIL = 0xbbf;

    /**
     * 问答咨询增加失败，成功
     */
    public static final int ADD_POST_SUCCED = 0x134;
    public static final int ADD_POST_FAIL = 0xbc0;

    /**
     * 增加投票
     */
    public static final int ADD_VOTE = 0x135;

    /**
     * 新增，编辑问答，热点信息
     */
    public static final int DEL_QUESTION_OR_NEWS = 0x136;

    /**
     * 新增 mine页面
     */

    public static final int EDIT_HELP_SUCC = 222;


    /**
     * 删除 mine页面
     */

    public static final int DEL_CASE = 0x137;

    /**
     * 删除 mine页面
     */

    public static final int DEL_ANSWER = 0x138;

    /**
     * 删除 评论
     */

    public static final int DEL_COMMENT_LINE = 0x13b;

    /**帖子评论*/
    public static final int POST_ADD_COMMENT = 0x12d;

    /**删除帖子评论评论*/
    public static final int POST_DELETE_COMMENT = 0x12e;
    /**
     * The codes 0x12d to 0x13b are 301 to 315; 314 (0x13a) is the only value in that run left
     * unused.
     */
    public static final int POST_DELETE = 0x12f;
    public static final int POST_UP = 0x130;

    /**
     * The doctor-circle codes run from 350 to 359 in decimal, and USER_FOCUS_CHANGED, 0x168, is
     * 360, right after them.
     */
    public static final int DOCTOR_CIRCLE_NEW_MESSAGE = 350;
    public static final int DOCTOR_CIRCLE_READ_MESSAGE = 351;
    public static final int DOCTOR_CIRCLE_CLEAR_MESSAGE = 352;
    public static final int DOCTOR_CIRCLE_ADD = 353;
    public static final int DOCTOR_CIRCLE_DELETE = 354;
    public static final int DOCTOR_CIRCLE_ADD_FAVOR = 355;
    public static final int DOCTOR_CIRCLE_DELETE_FAVOR = 356;
    public static final int DOCTOR_CIRCLE_ADD_COMMENT = 357;
    public static final int DOCTOR_CIRCLE_DELETE_COMMENT = 358;
    public static final int DOCTOR_CIRCLE_EMPTY = 359;

    /**
     * The annotation has no members and SOURCE retention, so it is dropped at compile time, and
     * nothing in this class applies or checks it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventMsgType{

    }
    /**
     * The type code stays fixed unless setType changes it; every constructor sets it.
     */
    private int mType;
    /**
     * The payload is null when the message is built with EventMsg(int), and it is a boxed value
     * when EventMsgCreator builds the message from a primitive.
     */
    private T mMessage;
    /** 编辑模式的 StatusCode*/
    private int mArg1;

    /**
     * The two-argument form always sets arg1 to 0.
     */
    public EventMsg(int type, T obj) {
        this(type, obj, 0);
    }

    public EventMsg(int type, T obj, int arg1) {
        this.mType = type;
        this.mMessage = obj;
        this.mArg1 = arg1;
    }
    /**
     * The type-only form reaches the three-argument constructor through the two-argument one, so
     * message becomes null and arg1 becomes 0, and every constructor ends in the same three
     * assignments.
     */
    public EventMsg(int type) {
        this(type, null);
    }

    public int getType() {
        return mType;
    }

    /**
     * The setters change this object in place, so any other holder of the same reference sees the
     * new values.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public T getMessage() {
        return mMessage;
    }

    public void setMessage(T message) {
        this.mMessage = message;
    }

    public int getArg1() {
        return mArg1;
    }

    public void setArg1(int arg1) {
        this.mArg1 = arg1;
    }

    /**
     * 收藏和取消收藏
     */
    public static final int REFRESH_CASE_DETAIL = 0x322;

    /**
     * 详情 页 收藏
     */

    public static final int SELECT_LABLE = 0x321;

    //同意医联接诊，通知当前页面刷新以及切换到消息tab
    public static final int RESPONSE_ORGANIZATION = 0x1f5;

    /**
     * RESPONSE_ORGANIZATION 0x1f5 and RESPOSE_USER 0x1f6 are 501 and 502. The video-edit codes
     * 0x1f7 to 0x1fb continue at 503, 505, 506 and 507, which leaves 504 unused.
     */
    public static final int RESPOSE_USER = 0x1f6;

    /**
     * 400 and 402 sit among hex codes in the same range. CERTIFY_REQUEST_SENDED 0x191 is 401,
     * UPDATE_LOCAL_MINE_INFO 0x194 is 404, and 0x195, 0x197, 0x198 and 0x199 are 405, 407, 408 and
     * 409.
     */
    public static final int UPDATE_MINE = 400;
    public static final int UPDATE_LOGIN_ENABLE = 402;

    public static final int UPDATE_CASE_CAMPL = 0x197;

    //同意医联接诊，通知当前页面刷新状态
    public static final int UPDATE_LOCAL_MINE_INFO = 0x194;
    public static final int EDIT_MY_VIDEO_MSG = 0x1f7;
    public static final int EXIT_EDIT_MY_VIDEO_MSG = 0x1f9;
    public static final int SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG = 0x1fa;
    public static final int EDIT_MY_VIDEO_ENABLE_MSG = 0x1fb;

    public static final int UPDATE_MY_ANSWER_LIST = 0x195;

    public static final int UPDATE_MY_SURGERY = 0x198;

    public static final int UPDATE_MY_FOCUS_COUNT = 0x199;

    /**
     * The help-list states take the consecutive decimal values 601 to 614, and the info-percent
     * codes continue at 615 and 616.
     */
    public static final int HELP_LIST_ALREADY_AGREE = 601;
    public static final int HELP_LIST_COUNT_DOWN = 602;
    public static final int HELP_LIST_THANK_APPLY = 603;
    public static final int HELP_LIST_HELP_ING = 604;
    public static final int HELP_LIST_HELP_APPRAISE = 605;
    public static final int HELP_LIST_HELP_COMPLETE = 606;
    public static final int HELP_LIST_HELP_CLOSE = 607;
    public static final int HELP_LIST_HELP_WAIT_CHOOSE = 608;
    public static final int HELP_LIST_HELP_COMFIRM = 609;
    public static final int HELP_LIST_HELP_NOT_VISIT = 610;
    public static final int HELP_LIST_HELP_CLOSE_HELP = 611;
    public static final int HELP_LIST_HELP_CHOOSE_DOC = 612;
    public static final int HELP_LIST_HELP_AGREE_VISIT = 613;
    public static final int HELP_LIST_HELP_UNINTRESTED = 614;
    public static final int UPDATE_INFO_PERCENT = 615;
    public static final int GET_INFO_PERCENT = 616;

    /**
     * 重新检查患者可接诊
     */
    public static final int ACCEPT_LIVE_CONDITION = 0x5DC;

    /**
     * 新增帮医，帮助接口
     */
    public static final int CIRCLE_REFRESH_PUB = 0x3ec;

    /**
     * 刷新个人信息
     */
    public static final int CIRCLE_REFRESH_INFO = 0x3ed;

    /**
     * 刷新医生圈成员人数
     */
    public static final int CIRCLE_REFRESH_MEMBER_NUM = 0x3ee;

    /**
     * 删除管理员
     */
    public static final int DELETE_REFRESH_MANAGER = 0x3eb;

    /**
     * 选择好友后，刷新
     */
    public static final int SELECT_REFRESH_CONTACT = 0x3ea;

    /**
     * 益医通搜索后，刷新本地联系人列表
     */
    public static final int REFRESH_ADD_FRIEND = 0x2711;

    /**
     * 好友重置群昵称，返回，刷新其他页面
     */
    public static final int MODIFY_CHAT_GROUP_NICK_NAME = 0x44f;

    /**
     * 修改备注名之后刷新页面
     */
    public static final int MODIFY_CONTACT_NOTE_NAME = 0x450;


    /**
     * 修改群名称，刷新其他页面
     */
    public static final int MODIFY_CHAT_GROUP_NAME = 0x44d;


    /**
     * 修改群管理员，刷新其他页面
     */
    public static final int MODIFY_CHAT_GROUP_MANAGER = 0x44e;

    /**
     * 添加删除联系人，刷新动态 页
     */
    public static final int REFRESH_CIRCLE = 0xcd;


    /**
     * 添加圈子成功，刷新动态 页
     */
    public static final int FOLLOW_CIRCLE = 0xca;


    /**
     * 取消圈子成功，刷新首页圈子
     */
    public static final int UNFOLLOW_CIRCLE = 0xcb;
    /**
     * 0xca to 0xce are 202 to 206. With MYCIRCLE_CHANGED 0xc9 (201) and MED_CIRCLE_UNREAD 207,
     * they fill 201 to 207, just above UPLOAD_SUCEED at 200.
     */
    public static final int FOLLOW_CIRCLE_FAILED = 0xcc;

    /**
     * 删除聊天记录，刷新好友Item红点
     */
    public static final int MSG_DELETE_REFRESH_MEMBER = 0x4b1;

    /**
     * 退出或者群主解散群组聊天页，刷新首页
     */
    public static final int MSG_DISSOVEOREXIT_REFRESH = 0x4b2;

    /**
     * 刷新圈子列表状态
     */
    public static final int MYCIRCLE_CHANGED = 0xc9;

    /**
     * 显示红包
     */
    public static final int REDPOINT_HELP = 0xce;

    public static final int MED_CIRCLE_UNREAD = 207;

    /**
     * 刷新草稿箱
     */
    public static final int REFRESH_DRAFT_DATA = 0x7d1;


    /**
     * 0x2af9 is 11001, above the 10001 to 10011 band used by REFRESH_ADD_FRIEND, REFRESH_TOUTIAO
     * and UPDATE_ANGEL_RESULT_VIEW.
     */
    public static final int REFRESH_DRAFT_COUNT = 0x2af9;

    /**
     * 圈子详情-刷新明星医医生，互动动态的列表
     */
    public static final int REFRESH_CIRCLE_DETAILS = 0x2c5;

    /**
     * 10002 to 10004 sit between REFRESH_ADD_FRIEND 0x2711 (10001) and REFRESH_REGISTER_REDCARD
     * 10005.
     */
    public static final int REFRESH_TOUTIAO = 10002;
    public static final int REFRESH_LOCAL_TOUTIAO = 10003;
    public static final int REFRESH_USER_SERVICES = 10004;

    /**
     * 首页资讯标签
     */
    public static final int DCLICK_TAB_HOME = 0x2bd;

    /**
     * 话题标签
     */
    public static final int DCLICK_TAB_TOPIC = 0x2be;

    /**
     * 我要答标签
     */
    public static final int DCLICK_DOC_HOME = 0x2bf;

    /**
     * 动态标签
     */
    public static final int DCLICK_MINE_HOME = 0x2c0;

    /**
     * 圈子标签
     */
    public static final int DCLICK_COMMUNITY_HOME = 0x2c1;

    /**
     * 消息标签
     */
    public static final int DCLICK_MSG_HOME = 0x2c6;

    /**
     * 签到、群发送消息红点状态改变
     */
    public static final int MSG_COMMENT_RED_POINT = 0xFAC;

    /**
     * 签到红点状态改变
     */
    public static final int MSG_LIKE_RED_POINT = 0xFAD;


    /**
     * 取消置顶帖子、圈子成功
     */
    public static final int COMMON_CANCEL_TOP_FEEDS_SUCCESS = 903;
    /**
     * The top and cancel-top codes fill 901 to 904, and the import code takes 905.
     */
    public static final int COMMON_CANCEL_TOP_FEEDS_FAILED = 904;

    /**
     * 导入病例成功
     */
    public static final int COMMON_IMPORT_CASEMS_SUCCESS = 905;

    /**
     * 置顶帖子、圈子成功
     */
    public static final int COMMON_TOP_FEEDS_SUCCESS = 901;
    public static final int COMMON_TOP_FEEDS_FAILED = 902;

    /**
     * 4001 and 4002 start a band that CHANGE_COMMENT_COUNT 4010, CHANGE_READ_COUNT 4011 and the
     * red-point codes 0xFAC and 0xFAD (4012 and 4013) extend.
     */
    public static final int PUBLISH_COMMENT_SUCCESS = 4001;
    public static final int PUBLISH_COMMENT_FAILED = 4002;

    /**
     * 点评列表页合计数据的刷新
     */
    public static final  int CHANGE_COMMENT_COUNT = 4010;
    /**
     * 消息的点击刷新
     */
    public static final  int CHANGE_READ_COUNT = 4011;

    /**
     * The video codes span 1351 to 1364 and leave 1356, 1359 and 1360 unused.
     */
    public static final int VIDEO_DETAILS_TAB_UPDATE = 1351;
    public static final int VIDEO_DELETED = 1352;
    public static final int VIDEO_CATALOG_PLAY = 1353;
    /**
     * 视频课程的 目录download
     */
    public static final int VIDEO_CATALOG_DOWNLOAD = 1354;
    public static final int VIDEO_CATALOG_LIST_UPDATE = 1355;
    public static final int VIDEO_COMMENT_DELETE_SUCCESS = 1357;
    public static final int VIDEO_COMMENT_REPLY_ADD_SUCCESS = 1358;
    public static final int VIDEO_CACHE_DELETE_SUCCESS = 1361;

    public static final int VIDEO_RECORD_ADD= 1362;
    public static final int VIDEO_DOWNLOAD_ADD= 1363;
    public static final int VIDEO_DOWN_SHELF = 1364;

    /**
     * 1402 is unused, between the pay codes and ACTION_MED_COMMENT.
     */
    public static final int MILALIO_PAY_SUCEED = 1400;
    public static final int MILALIO_PAY_FAILED = 1401;
    public static final int ACTION_MED_COMMENT = 1403;
    public static final int CERTIFY_REQUEST_SENDED = 0x191;

    /**
     * The doc sync codes 1304 to 1306 follow the home sync codes 1301 to 1303, and
     * HOME_SYNC_DELETE takes 1307.
     */
    public static final int DOC_SYNC_SEND = 1304;
    public static final int DOC_SYNC_SEND_FAILED = 1305;
    public static final int DOC_SYNC_SEND_SUCCEED = 1306;

    public static final int HOME_SYNC_SEND = 1301;
    public static final int HOME_SYNC_SEND_FAILED = 1302;
    public static final int HOME_SYNC_SEND_SUCCEED = 1303;
    /***同步过程中还有删除操作，同步完成后刷新*/
    public static final int HOME_SYNC_DELETE = 1307;


    /**直播间状态变更*/
    public static final int LIVE_STATUS_CHANGED = 1520;
    /**直播间被删除*/
    public static final int LIVE_DELETED = 1521;
    /**直播间刷新，状态没变化，但是刷新和直播间有关的页面*/
    public static final int LIVE_REFRESH = 1522;
    /**正在直播*/
    public static final int LIVE_IS_LIVING = 1523;
    /**报名成功*/
    public static final int LIVE_SIGN_UP_SUCCESS = 1524;
    /**直播间禁言*/
    public static final int LIVE_USER_TALK_FORBIDDEN = 1525;
    /**直播间已结束*/
    public static final int LIVE_IS_END = 1526;
    /**房间禁言列表*/
    public static final int LIVE_USER_TALK_FORBIDDEN_LIST= 1527;
    /**
     * 0x1F48 is 8008 and ANGEL_NOTIFY 0x1F45 is 8005, so together with the decimal codes the 8000
     * block has no gaps from 8000 to 8013.
     */
    public static final int CERTIFY_REQUEST_OK = 0x1F48;
    /**
     *是否有新的天使申请资料消息
     */
    public static final int HAVE_NEW_APPLY_INFO_MSG = 8006;
    /**
     * 获取医联频道红点
     */
    public static final int ANGEL_NOTIFY = 0x1F45;
    public static final int ANGEL_RED = 8007;
    /** 天使身份的允许展示状态*/
    public static final int MSG_GET_MSG_SHOW = 8009;
    /** 天使身份的不允许展示状态*/
    public static final int MSG_GET_MSG_HIDE = 8010;

    public static final int ZHIYE_RED = 8011;
    /**接收聊天卡片事件*/
    public static final int CARD_MSG_TYPE_RECIECED = 8012;

    public static final int MINE_RED = 8013;

    /**
     * 刷新病例评论列表数据
     */
    public static final int REFRESH_CASE_COMMENT = 100101;
    /**
     * 刷新帖子评论列表数据
     */
    public static final int REFRESH_POST_COMMENT = 100102;
    /**
     * 刷新头条评论列表数据
     */
    public static final int REFRESH_TOUTIAO_COMMENT = 100100;
    /**
     * 刷新网络课程评论列表数据
     */
    public static final int REFRESH_VIDEO_COMMENT = 100103;

    /**
     * 9000 is a value of its own, distinct from UPDATE_MINE 400 and REFRESH_ANGEL_MINE 8001, so a
     * receiver must match each code separately.
     */
    public static final int REFRESH_MINE_INFO = 9000;

    /**
     * PK 好友
     */
    public static final int PK_WITH_FRIEND = 8000;

    /**天使对天使的实时更新PK 好友*/
    public static final int REFRESH_ANGEL_MINE = 8001;
    public static final int REFRESH_ANGEL_PROMOTE_SCORE = 8002;
    /**
     * 达到升级的领域的数量提示
     * {ANGEL_UPDATE_REALM_LIST：’一星领域’’二星领域’}
     */
    public static final int REALM_CHANGED = 8003;
    public static final int REALM_UNREAD_COUNT_CHANGED = 8004;

    /**注册天使认证之后 刷新天使区域的theme*/
    public static final int REFRESH_REGISTER_REDCARD = 10005;

    /**
     * The remaining single codes, USER_LOGIN_OUT 7000, REPORT_SUCCESS 6000, UPDATE_IM_GROUP 6001
     * and USER_ACCOUNT_BIND_SUCCESS 1602, fall in no other band.
     */
    public static final int USER_FOCUS_CHANGED = 0x168;
    /**是否登出了*/
    public static final int USER_LOGIN_OUT = 7000;

    /**
     * 降低举报之后 刷新key所指的view
     */
    public static final int REPORT_SUCCESS= 6000;


    /**
     * 账户绑定成功
     */
    public static final int USER_ACCOUNT_BIND_SUCCESS = 1602;

    /**
     * 通知底部tab 刷新益医通状态
     */
    public static final int UPDATE_IM_GROUP = 6001;

    /**
     * 新PK页面，动态改变 最外层视图 结构
     */
    public static final int UPDATE_ANGEL_RESULT_VIEW = 10011;
}
