/*
 * One message on the live broadcast channel: a numeric type under JSON key "mt", matched against
 * the MT_MSG_* codes, plus sender id, name, avatar, user type, time, text and a Params block. The
 * constants are the codes the fields are compared with: media type, live state, mute on or off,
 * PPT actions and live method. Params turns these codes into booleans such as isEnd or
 * isVideoOpen, and also carries a slide list, a nested EnterLiveResult.PPT and an OPT pairing a
 * type with a slide number. The outer helper methods check for a missing Params before reading
 * from it.
 */
package net.milalio.milalio.entity.im;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.LivePlayUrlsEntity;

public class LiveBroadMessage {
    //----------------------------------0:普通信息----------------------------------
    public static final int MT_MSG_CHAT = 333;//聊天信息

    /**
     * All MT_MSG_* codes, including the anchor-only ones 302 to 304 and 336, share one value space
     * in msgType, so each must stay unique.
     */
    public static final int MT_MSG_ENTER_ROOM = 300;//进入房间
    public static final int MT_MSG_LEAVE_ROOM = 301;//离开房间
    public static final int MT_MSG_FORBIDDEN = 305; // 通知某个人被禁言
    public static final int MT_MSG_LIVE_FORBIDDEN = 306;//全员禁言
    public static final int MT_MSG_SINGLE_GAG = 335;//单人禁言
    public static final int MT_MSG_SYNC_PLAY_TIME = 334;//同步播放时间
    public static final int MT_MSG_LIVE_LAUD = 307;//红心
    public static final int MT_MSG_LIVE_END = 308;//结束直播
    public static final int MT_MSG_LIVER_BROADCAST = 340;//讲者操作直播
    public static final int MT_MSG_LIVER_LAUF = 341;//讲者专用广播
    public static final int MT_MSG_CHANGED_URL = 342;//更换播放地址
    public static final int MT_MSG_LIVE_ADMIRE = 343; //赠送

    /**
     * LIVER_PAUSED and LIVER_RESUME are not read anywhere in this class.
     */
    public static final int LIVER_PAUSED = 201;
    public static final int LIVER_RESUME = 202;

    //----------------------------------1:仅用于主播版界面操作----------------------------------
    /**
     * 语音直播和视频直播互切:切换成视频后语音直播的片源会切换
     */
    public static final int MT_MSG_SWITCH_VIDEO_OR_AUDIO = 302;
    /**
     * 上传PPT
     */
    public static final int MT_MSG_PPT_UPLOAD = 303;
    /**
     * ppt控制：打开暂停删除
     */
    public static final int MT_MSG_PPT_CONTROL = 304;
    /**
     * 直播中途的推流方式（声音推流，视频推流）切换
     */
    public static final int MT_MSG_LIVE_METHOD_CHANGE = 336;

    //----------------------------------2:定制直播默认开启----------------------------------
    /**
     * 1:视频直播
     */
    public static final int MEDIA_TYPE_VIDEO = 1;
    /**
     * 2：语音直播
     */
    public static final int MEDIA_TYPE_AUDIO = 2;

    /**
     * 直播开始
     */
    public static final int LIVE_STATE_OPEN = 1;
    /**
     * 暂停直播
     */
    public static final int LIVE_STATE_CLOSE = 2;
    /**
     * 直播结束
     */
    public static final int LIVE_STATE_END = 3;

    /**
     * 1：禁言关闭
     */
    public static final int FORBIDDEN_DISABLED = 1;
    /**
     * 2：禁言开启
     */
    public static final int FORBIDDEN_ENABLED = 2;

    /**
     * 1：打开PPT
     * 2：关闭PPT
     * 3：刷新PPT
     * 4：删除PPT
     * 5：切换成PPT
     * 6：切换成视频
     */
    public static final int PPT_OPEN = 1;
    public static final int PPT_CLOSE = 2;
    public static final int PPT_SCROLL = 3;
    public static final int PPT_DELETE = 4;
    public static final int PPT_SWITCH_TO_PPT = 5;
    public static final int PPT_SWITCH_TO_VIDEO = 6;

    /**
     * 1:app直播
     * 2：运营服务器直播
     */
    public static final int LIVE_METHOD_APP = 1;
    /**
     * Only this value makes Params.isOperatingServerLiving true; LIVE_METHOD_APP and an unset 0
     * both read false.
     */
    public static final int LIVE_METHOD_OPERATE_SERVER = 2;
    private int liveId;

    public int getLiveId() {
        return liveId;
    }

    /**
     * The short JSON keys map to readable field names; renaming a field is harmless, but changing
     * a key string stops those values from being parsed.
     */
    @SerializedName("mt")
    private int msgType;
    private long mid;
    @SerializedName("sid")
    private int senderId;
    @SerializedName("sn")
    private String senderName;
    @SerializedName("sa")
    private String senderAvatar;
    @SerializedName("pt")
    private int userType;
    @SerializedName("t")
    private int time;

    @SerializedName("c")
    private String content;
    @SerializedName("params")
    private Params params;
    /**
     * syncTime, like mid and liveId, is matched by its field name and has a getter only.
     */
    private long syncTime;

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * A message without params counts as not muted; otherwise this is true only when params.gag is
     * FORBIDDEN_ENABLED (2).
     */
    public boolean isForbidden() {
        return getParams()!=null&&getParams().isForbiddenGagEnabled();
    }
    /**
     * Returns an empty string only when params is missing; a present params with no hospital still
     * yields null.
     */
    public String getHospital(){
        return getParams()!=null?getParams().hospital:"";
    }
    /**
     * True only when professor is exactly 1; any other value, or no params, reads false.
     */
    public boolean isProfessor(){
        return getParams()!=null&&getParams().professor==1;
    }

    /**
     * getT, getPt, getSid, getSn and getSa are named after the JSON keys, not the fields they
     * return.
     */
    public int getT() {
        return time;
    }

    public int getPt() {
        return userType;
    }

    public int getSid() {
        return senderId;
    }

    public String getSn() {
        return senderName;
    }

    public String getSa() {
        return senderAvatar;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getMid() {
        return mid;
    }

    public int getMt() {
        return msgType;
    }

    public void setMt(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Reads and writes the content field, which arrives under key "c".
     */
    public String getMessage() {
        return content;
    }

    public void setMessage(String content) {
        this.content = content;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Every boolean helper in Params derives from an int code compared with the outer constants,
     * and an unset 0 reads false in each of those checks.
     */
    public static class Params {
        private int cur;
        private List<String> ppts;
        private int mediaType;
        private OPT opt;

        private int liveState;
        private int watchNum;
        private int singleGag;
        private int gag;
        private int sum;
        private int type;
        private LivePlayUrlsEntity url;
        /**
         * Reuses EnterLiveResult.PPT, so slide state in a message has the same shape as in the
         * enter-room reply.
         */
        private EnterLiveResult.PPT pptInfo;
        private String reason;
        /**
         * A plain boolean here, unlike the int code with 1 and 2 used for isDj in the standalone
         * Params class.
         */
        private boolean isDj;
        /**
         * An int here, whereas EnterLiveResult.Data holds money as a String.
         */
        private int money;
        private int isAony;
        private int isRefresh;
        private int method;
        private int pptState;
        private String hospital;
        private int professor;

        private int upCount;
        private int ext;

        /**
         * True only when isRefresh is 1.
         */
        public boolean isRefresh(){
            return isRefresh == 1;
        }

        public void setIsRefresh(int isRefresh) {
            this.isRefresh = isRefresh;
        }



        public int getWatchNum() {
            return watchNum;
        }

        public void setWatchNum(int watchNum) {
            this.watchNum = watchNum;
        }
        public boolean isOperatingServerLiving(){
            return method == LiveBroadMessage.LIVE_METHOD_OPERATE_SERVER;
        }

        /**
         * True only for FORBIDDEN_ENABLED (2); FORBIDDEN_DISABLED (1) and 0 read false.
         */
        public boolean isSingleGag(){
            return singleGag == LiveBroadMessage.FORBIDDEN_ENABLED;
        }


        public String getReason() {
            return reason;
        }

        public boolean isDj() {
            return isDj;
        }

        public int getSum() {
            return sum;
        }

        public int getMediaType() {
            return mediaType;
        }

        public int getCurPPT() {
            return cur;
        }

        /**
         * Creates and keeps an empty list on first read, so callers can iterate without a null
         * check.
         */
        public List<String> getPpts() {
            if (ppts == null) {
                ppts = new ArrayList<>();
            }
            return ppts;
        }

        public int getPptState() {
            return pptState;
        }


        public OPT getOpt() {
            return opt;
        }


        public void setOpt(OPT opt) {
            this.opt = opt;
        }


        public int getLiveState() {
            return liveState;
        }


        /**
         * Runs the same test as isForbiddenGagEnabled, so both always return the same value.
         */
        public boolean getForbiddenGag() {
            return gag == LiveBroadMessage.FORBIDDEN_ENABLED;
        }

        public boolean isForbiddenGagEnabled() {
            return gag == LiveBroadMessage.FORBIDDEN_ENABLED;
        }

        /**
         * The laud count is held in upCount.
         */
        public int getLaudCount() {
            return upCount;
        }


        /**
         * True only for LIVE_STATE_END (3).
         */
        public boolean isEnd() {
            return liveState == LiveBroadMessage.LIVE_STATE_END;
        }

        public int getMethod() {
            return method;
        }

        public int getSingleGag() {
            return singleGag;
        }
        public int getGag() {
            return gag;
        }

        public void setGag(int gag) {
            this.gag = gag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
        public int getExt() {
            return ext;
        }

        public void setExt(int ext) {
            this.ext = ext;
        }

        public LivePlayUrlsEntity getUrl() {
            return url;
        }
        /**
         * Creates and stores an empty PPT on first read; later reads return the same object.
         */
        public EnterLiveResult.PPT getPptInfo() {
            if (pptInfo == null) {
                pptInfo = new EnterLiveResult.PPT();
            }
            return pptInfo;
        }

        public int getMoney() {
            return money;
        }
        /**
         * True only when isAony is 1.
         */
        public boolean getIsAony() {
            return isAony ==1 ;
        }


        public void setMoney(int money) {
            this.money = money;
        }

        public void setPptInfo(EnterLiveResult.PPT pptInfo) {
            this.pptInfo = pptInfo;
        }




        /**
         * Example: liveState 1 with mediaType 1 makes this true; liveState 2 with mediaType 1
         * makes isVideoClose true instead. LIVE_STATE_END (3) makes all four helpers false, so
         * isEnd has to be checked on its own.
         */
        public boolean isVideoOpen() {
            return liveState == LiveBroadMessage.LIVE_STATE_OPEN && mediaType == LiveBroadMessage.MEDIA_TYPE_VIDEO;
        }

        public boolean isVideoClose() {
            return liveState == LiveBroadMessage.LIVE_STATE_CLOSE && mediaType == LiveBroadMessage.MEDIA_TYPE_VIDEO;
        }

        public boolean isVoiceOpen() {
            return liveState == LiveBroadMessage.LIVE_STATE_OPEN && mediaType == LiveBroadMessage.MEDIA_TYPE_AUDIO;
        }

        public boolean isVoiceClose() {
            return liveState == LiveBroadMessage.LIVE_STATE_CLOSE && mediaType == LiveBroadMessage.MEDIA_TYPE_AUDIO;
        }
    }


    /**
     * OPT is a holder for a slide number and an int type, each with a getter and setter.
     */
    public static class OPT {
        private int pptNo;
        private int type;

        public int getPptNo() {
            return pptNo;
        }

        public int getType() {
            return type;
        }

        public void setPptNo(int pptNo) {
            this.pptNo = pptNo;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
