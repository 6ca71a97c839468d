/*
 * Holds one live session as Gson maps it from the JSON keys named in each @SerializedName, and
 * carries it between Android components through a Parcel. The server's integer codes are stored
 * unchanged. Boolean helpers such as getIsPay, getBanFlag or isOnShelf answer by comparing a code
 * with one fixed value, and the status checks compare status with the LIVE_* constants. Several
 * list getters and getRewardEntity create an empty value on first use and keep it, so later calls
 * and later parcelling see that same instance. writeToParcel and the Parcel constructor must
 * handle the parent's data first and then the fields in exactly the same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Getters that return a boolean convert a stored code, while the setters with the same stem take
 * the raw int. For example, after setIsPay(2) the getIsPay() call returns false, because only 1
 * counts as true.
 */
public class LiveDetailEntity extends DataEntity {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("playbackVideoId")
    private int playbackVideoId;
    @SerializedName("puserId")
    private int puserId;
    @SerializedName("signUpLimit")
    private int signUpLimit;
    @SerializedName("signUpStartTime")
    private long signUpStartTime;
    @SerializedName("signUpEndTime")
    private long signUpEndTime;
    @SerializedName("coverUrl")
    private String coverUrl;
    /**
     * 直播状态 1 直播前 2 直播中 3结束未发布 4结束已发布 5结束发布中 6结束发布失败 7结束转码中 8结束转码失败 9删除中 10已删除 11结束生成m3u8
     */
    @SerializedName("status")
    private int status;
    @SerializedName("publishTime")
    private long publishTime;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("insertTime")
    private long insertTime;
    @SerializedName("modifyTime")
    private long modifyTime;
    @SerializedName("user")
    private UserDetailEntity user;
    @SerializedName("topicList")
    private List<TopicEntity> topicList;
    @SerializedName("content")
    private String content;
    @SerializedName("richContent")
    private String richContent;
    @SerializedName("counter")
    private CounterEntity counter;
    @SerializedName("applyStatus")
    private int applyStatus;//0未申请,1已申请
    @SerializedName("isAlert")
    private int isAlert;
    @SerializedName("hasApplied")
    private int hasApplied;//是否报名
    @SerializedName("banFlag")
    private int banFlag;//1 正常 2封禁
    /**
     * The JSON key here is material, not the field name. getSudokuEntities replaces a missing list
     * with an empty one.
     */
    @SerializedName("material")
    private List<SudokuEntity> sudokuEntities;
    @SerializedName("isPay")
    private int isPay;//0 不需要支付 1需要
    @SerializedName("price")
    private int price;//付费直播的价格
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("isReport")
    private int isReport;//0未举报；1已举报

    @SerializedName("onShelf")
    private int onShelf;//2 上架
    /**
     * 最后报名用的
     */
    @SerializedName("countdown")
    private long countdown = -1L;
    /**
     * 预告的时候，会返回，现在的时间
     */
    @SerializedName("curTime")
    private long curTime;
    /**
     * 进行时直播的时候,从医生开始推流算起已经经历了的时间
     */
    @SerializedName("liveDuration")
    private int liveDuration;
    /**
     * Read from the JSON key liveVideo. It stays null when absent, because getLiveDisguiseEntity
     * returns it unchanged.
     */
    @SerializedName("liveVideo")
    private LiveDisguiseEntity liveDisguiseEntity;
    /**
     * 1、只需要输入邀请码加入 2、购买后加入 3、输入邀请码后才能购买
     */
    @SerializedName("payment")
    private int payment;
    /**
     * 播放链接
     */
    @SerializedName("rtmpPlayUrls")
    private LivePlayUrlsEntity livePlayUrlsEntity;

    @SerializedName("hasPPt")
    private int hasPpt;//0无ppt，1有ppt
    /**
     * 直播历史消息文件地址
     */
    @SerializedName("liveMsgFileUrl")
    private String liveMsgFileUrl;
    /**
     * 用户类型0-访客或学生，1-DJ，2-主播
     */
    @SerializedName("userType")
    private int userType;
    /**
     * 是否允许立即开始1-不允许，2-允许
     */
    @SerializedName("isImmStart")
    private int isImmStart;

    @SerializedName("userStartTime")
    private long userStartTime;
    /**
     * 是否可以删除回放，1可以删除，0不可以删除
     */
    @SerializedName("replayVideo")
    private int showDeleteReplay;

    /**
     * 直播推流段
     */
    @SerializedName("pushSegments")
    private List<LivePushSegments> pushSegments;
    /**
     * 是否音频推流，1:视频，2:音频
     */
    @SerializedName("mediaType")
    private int mediaType;
    /**
     * getRewardList replaces null with an empty list and stores it, but setRewardList can put null
     * back.
     */
    @SerializedName("rewardList")
    private List<UserDetailEntity> rewardList;
    @SerializedName("reward")
    private RewardEntity rewardEntity;

    /**
     * Starts at -1 and is carried through the parcel. None of the status, payment or media helpers
     * in this class read it.
     */
    private int from = -1;
    /**
     * ppt 列表，和hasPPt字段不同源的，
     */
    private List<FileEntity> pptList;

    /**
     * 群组简单信息
     */
    @SerializedName("group")
    public GroupSummary group;

    public int getUserType() {
        return userType;
    }

    public int getLiveDuration() {
        return liveDuration;
    }

    public long getCurTime() {
        return curTime;
    }

    /**
     * Depends only on the userType code the server sent, not on who is logged in. isLiver is the
     * check against the current account.
     */
    public boolean isProfessor() {
        return userType == 2;//2主播
    }

    /**
     * Compares the logged-in account id from AccountUtil with the owner in user. getUser() returns
     * the raw field with no default, so user must be set before this is called.
     */
    public boolean isLiver() {
        return AccountUtil.getUserId() == getUser().getId();
    }

    /**
     * True for code 1 only. Because isProfessor needs 2, the two checks are never both true.
     */
    public boolean isDj() {
        return userType == 1;
    }

    public LiveDisguiseEntity getLiveDisguiseEntity() {
        return liveDisguiseEntity;
    }

    public int getOnShelf() {
        return onShelf;
    }

    /**
     * Returns -1 when the JSON had no countdown key. Gson builds objects through the no-argument
     * constructor, so the field keeps its initial value in that case, and -1 stays distinguishable
     * from a real zero.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    /**
     * Relies on numeric order: every ended state, including transcoding, deleting and deleted, is
     * 3 or more. So status 4 gives true and status 2 gives false, while a status of 0 from a
     * response without the key counts as not finished.
     */
    public boolean hasFinish() {
        return getStatus() >= LIVE_END_UNPUBLISH;
    }

    /**
     * Accepts type 1 or 4, whereas isAppLive accepts only 1, so a type-4 live is normal but not an
     * app live.
     */
    public boolean isNormalLive() {
        return type == 1 || type == 4;
    }

    public boolean isAppLive() {
        return type == 1;
    }

    /**
     * Each of these three checks matches exactly one payment code. Any other value, including 0
     * when the key is absent, makes all three false.
     */
    public boolean payByOnlyInviteCode() {
        return payment == 1;
    }

    public boolean payByOnlyMoney() {
        return payment == 2;
    }

    public boolean payByBoth() {
        return payment == 3;
    }

    /**
     * 直播前
     * 从页面信息看到,还没能点进直播间的那种状态
     */
    public static final int LIVE_BEFORE = 1;
    /**
     * 直播中
     * 可以进入,但是可能不能看画面
     */
    public static final int LIVE_ING = 2;
    /**
     * 结束未发布
     */
    public static final int LIVE_END_UNPUBLISH = 3;
    /**
     * 回放
     */
    public static final int LIVE_END_PUBLISHED = 4;
    /**
     * isReplay counts this state as playable, unlike LIVE_END_PUBLISH_FAILED, which is finished
     * but not replayable.
     */
    public static final int LIVE_END_PUBLISHING = 5;
    public static final int LIVE_END_PUBLISH_FAILED = 6;

    /**
     * Neither transcoding state passes isReplay or isDelete, yet both count as finished in
     * hasFinish.
     */
    public static final int LIVE_END_BYTEING = 7;
    public static final int LIVE_END_BYTE_FAILED = 8;
    /**
     * 已经删除的
     */
    public static final int LIVE_END_DELETING = 9;
    /**
     * Together with LIVE_END_DELETING, this is what isDelete checks.
     */
    public static final int LIVE_END_DELETED = 10;
    /**
     * 结束生成m3u8
     */
    public static final int LIVE_END_M3U8 = 11;

    /**
     * Exact match on 1. A status of 0 is therefore neither before the live, under it, nor
     * finished.
     */
    public boolean beforeLive() {
        return getStatus() == LIVE_BEFORE;
    }

    public boolean underLive() {
        return getStatus() == LIVE_ING;
    }

    /**
     * 是否删除了的状态,是不能看任何回放的
     */
    public boolean isDelete() {
        // Both the deleting state and the deleted state count, so a session still being removed is
        // already treated as deleted.
        return getStatus() == LIVE_END_DELETED || getStatus() == LIVE_END_DELETING;
    }

    /**
     * @return true 才认为可以播放回放
     */
    public boolean isReplay() {
        // Accepts only 4, 5 and 11. States 3, 6, 7 and 8 are finished according to hasFinish but
        // fail this check.
        return getStatus() == LIVE_END_PUBLISHED || getStatus() == LIVE_END_PUBLISHING
                || getStatus() == LIVE_END_M3U8;
    }


    public CounterEntity getCounter() {
        return counter;
    }

    public void setCounter(CounterEntity counter) {
        this.counter = counter;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Only 1 gives true. The setter stores whatever int it is given, so any other value reads back
     * as false.
     */
    public boolean getIsAlert() {
        return isAlert == 1;
    }

    public void setIsAlert(int isAlert) {
        this.isAlert = isAlert;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlaybackVideoId() {
        return playbackVideoId;
    }

    public void setPlaybackVideoId(int playbackVideoId) {
        this.playbackVideoId = playbackVideoId;
    }

    public int getPuserId() {
        return puserId;
    }

    public void setPuserId(int puserId) {
        this.puserId = puserId;
    }

    public int getSignUpLimit() {
        return signUpLimit;
    }

    public void setSignUpLimit(int signUpLimit) {
        this.signUpLimit = signUpLimit;
    }

    public long getSignUpStartTime() {
        return signUpStartTime;
    }

    public void setSignUpStartTime(long signUpStartTime) {
        this.signUpStartTime = signUpStartTime;
    }

    public long getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(long signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public UserDetailEntity getUser() {
        return user;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }

    public boolean shouldApply() {
        // Reads applyStatus, which is a separate field from hasApplied read by getHasApplied;
        // nothing here keeps the two in step. Any code other than 1, including unexpected ones,
        // gives true.
        return applyStatus != 1;//1为已经报名，0为未报名
    }

    public List<TopicEntity> getTopicList() {
        // Creates the list once and stores it, so items a caller adds stay on this object. After
        // this call the parcel carries an empty list instead of null.
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public List<UserDetailEntity> getRewardList() {
        // Uses the same lazy empty list as getTopicList, so a caller can add reward users without
        // a null check.
        if (rewardList == null) {
            rewardList = new ArrayList<>();
        }
        return rewardList;
    }

    public void setRewardList(List<UserDetailEntity> rewardList) {
        this.rewardList = rewardList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public String getContent() {
        // Maps null to "", but toString and writeToParcel still see the raw null.
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRichContent() {
        // Unlike getContent, this returns null when the key was absent.
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public boolean getHasApplied() {
        return hasApplied == 1;
    }

    public void setHasApplied(int hasApplied) {
        this.hasApplied = hasApplied;
    }

    public boolean getBanFlag() {
        // True only for code 2. Both 1 and 0 give false.
        return banFlag == 2;
    }

    public void setBanFlag(int banFlag) {
        this.banFlag = banFlag;
    }

    public List<SudokuEntity> getSudokuEntities() {
        if (sudokuEntities == null) {
            sudokuEntities = new ArrayList<>();
        }
        return sudokuEntities;
    }

    public void setSudokuEntities(List<SudokuEntity> sudokuEntities) {
        this.sudokuEntities = sudokuEntities;
    }

    public RewardEntity getRewardEntity() {
        // Creates a default RewardEntity on first call and keeps it, so a later writeToParcel
        // writes that object instead of null.
        if (rewardEntity == null) {
            rewardEntity = new RewardEntity();
        }
        return rewardEntity;
    }

    public void setRewardEntity(RewardEntity rewardEntity) {
        this.rewardEntity = rewardEntity;
    }

    public boolean getIsPay() {
        // True only for code 1. price is kept separately and is not checked here.
        return isPay == 1;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public List<FileEntity> getPptList() {
        // Created and kept on first call. It is not derived from hasPpt, which getHasPpt reads
        // independently.
        if (pptList == null) {
            pptList = new ArrayList<>();
        }
        return pptList;
    }

    public void setPptList(List<FileEntity> pptList) {
        this.pptList = pptList;
    }

    public LivePlayUrlsEntity getLivePlayUrlsEntity() {
        return livePlayUrlsEntity;
    }

    public void setLivePlayUrlsEntity(LivePlayUrlsEntity livePlayUrlsEntity) {
        this.livePlayUrlsEntity = livePlayUrlsEntity;
    }

    public boolean isLiveImStart() {
        // True only for code 2. getIsImmStart gives the raw code when other values matter.
        return isImmStart == 2;
    }

    public void setIsImmStart(int isImmStart) {
        this.isImmStart = isImmStart;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsImmStart() {
        return isImmStart;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setLiveDisguiseEntity(LiveDisguiseEntity liveDisguiseEntity) {
        this.liveDisguiseEntity = liveDisguiseEntity;
    }

    public void setLiveDuration(int liveDuration) {
        this.liveDuration = liveDuration;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public String getLiveMsgFileUrl() {
        return liveMsgFileUrl;
    }

    public void setLiveMsgFileUrl(String liveMsgFileUrl) {
        this.liveMsgFileUrl = liveMsgFileUrl;
    }

    public boolean getShowDeleteReplay() {
        // The field comes from the JSON key replayVideo, and only 1 gives true.
        return showDeleteReplay == 1;
    }

    public void setShowDeleteReplay(int showDeleteReplay) {
        this.showDeleteReplay = showDeleteReplay;
    }

    public long getUserStartTime() {
        return userStartTime;
    }

    public void setUserStartTime(long userStartTime) {
        this.userStartTime = userStartTime;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public boolean getHasPpt() {
        return hasPpt == 1;
    }

    public void setHasPpt(int hasPpt) {
        this.hasPpt = hasPpt;
    }

    public List<LivePushSegments> getPushSegments() {
        // Unlike the other list getters, this returns null when the key was absent or a null list
        // was parcelled.
        return pushSegments;
    }

    public void setPushSegments(List<LivePushSegments> pushSegments) {
        this.pushSegments = pushSegments;
    }

    // 1:视频，2:音频
    public boolean isVideoSteaming(){
        return mediaType == 1;
    }

    /**
     * With mediaType absent (0), or any code other than 1 or 2, both this check and
     * isVideoSteaming are false.
     */
    public boolean isVoiceSteaming(){
        return mediaType == 2;
    }
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public void setOnShelf(int onShelf) {
        this.onShelf = onShelf;
    }

    public boolean isOnShelf() {
        // Only code 2 counts as on shelf; getOnShelf returns the raw code.
        return onShelf == 2;
    }

    public GroupSummary getGroup() {
        return group;
    }

    public void setGroup(GroupSummary group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null lists and content show as null rather than the getters'
        // defaults. rewardList, rewardEntity and group are not included.
        return "LiveDetailEntity{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", playbackVideoId=" + playbackVideoId +
                ", puserId=" + puserId +
                ", signUpLimit=" + signUpLimit +
                ", signUpStartTime=" + signUpStartTime +
                ", signUpEndTime=" + signUpEndTime +
                ", coverUrl='" + coverUrl + '\'' +
                ", status=" + status +
                ", publishTime=" + publishTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", insertTime=" + insertTime +
                ", modifyTime=" + modifyTime +
                ", user=" + user +
                ", topicList=" + topicList +
                ", content='" + content + '\'' +
                ", richContent='" + richContent + '\'' +
                ", counter=" + counter +
                ", applyStatus=" + applyStatus +
                ", isAlert=" + isAlert +
                ", hasApplied=" + hasApplied +
                ", banFlag=" + banFlag +
                ", sudokuEntities=" + sudokuEntities +
                ", isPay=" + isPay +
                ", price=" + price +
                ", webUrl='" + webUrl + '\'' +
                ", isReport=" + isReport +
                ", onShelf=" + onShelf +
                ", countdown=" + countdown +
                ", curTime=" + curTime +
                ", liveDuration=" + liveDuration +
                ", liveDisguiseEntity=" + liveDisguiseEntity +
                ", payment=" + payment +
                ", livePlayUrlsEntity=" + livePlayUrlsEntity +
                ", hasPpt=" + hasPpt +
                ", liveMsgFileUrl='" + liveMsgFileUrl + '\'' +
                ", userType=" + userType +
                ", isImmStart=" + isImmStart +
                ", userStartTime=" + userStartTime +
                ", showDeleteReplay=" + showDeleteReplay +
                ", pushSegments=" + pushSegments +
                ", mediaType=" + mediaType +
                ", from=" + from +
                ", pptList=" + pptList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first, because the Parcel constructor calls super(in) before
        // reading any field here.
        super.writeToParcel(dest, flags);
        // The sequence below is the parcel layout, and the Parcel constructor reads the same
        // fields in the same order. A new field has to be added at the matching position in both
        // places, or every later read gets the wrong value.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.playbackVideoId);
        dest.writeInt(this.puserId);
        dest.writeInt(this.signUpLimit);
        dest.writeLong(this.signUpStartTime);
        dest.writeLong(this.signUpEndTime);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.status);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.insertTime);
        dest.writeLong(this.modifyTime);
        // writeParcelable records the object's class so readParcelable can rebuild it. A null is
        // written as a marker and comes back as null.
        dest.writeParcelable(this.user, flags);
        // writeTypedList writes a marker for null that createTypedArrayList reads back as null. So
        // a list never touched by a getter stays null, while one created by a getter comes back
        // empty.
        dest.writeTypedList(this.topicList);
        dest.writeString(this.content);
        dest.writeString(this.richContent);
        dest.writeParcelable(this.counter, flags);
        dest.writeInt(this.applyStatus);
        dest.writeInt(this.isAlert);
        dest.writeInt(this.hasApplied);
        dest.writeInt(this.banFlag);
        dest.writeTypedList(this.sudokuEntities);
        dest.writeInt(this.isPay);
        dest.writeInt(this.price);
        dest.writeString(this.webUrl);
        dest.writeInt(this.isReport);
        dest.writeInt(this.onShelf);
        dest.writeLong(this.countdown);
        dest.writeLong(this.curTime);
        dest.writeInt(this.liveDuration);
        dest.writeParcelable(this.liveDisguiseEntity, flags);
        dest.writeInt(this.payment);
        dest.writeParcelable(this.livePlayUrlsEntity, flags);
        dest.writeInt(this.hasPpt);
        dest.writeString(this.liveMsgFileUrl);
        dest.writeInt(this.userType);
        dest.writeInt(this.isImmStart);
        dest.writeLong(this.userStartTime);
        dest.writeInt(this.showDeleteReplay);
        dest.writeTypedList(this.pushSegments);
        dest.writeInt(this.mediaType);
        dest.writeTypedList(this.rewardList);
        dest.writeParcelable(this.rewardEntity, flags);
        dest.writeInt(this.from);
        dest.writeTypedList(this.pptList);
        dest.writeParcelable(this.group, flags);
    }

    /**
     * Gson builds instances through this constructor, which keeps the initial -1 for countdown and
     * from when the JSON has no value for them.
     */
    public LiveDetailEntity() {
    }

    protected LiveDetailEntity(Parcel in) {
        // Must run first so the parent consumes its own part of the parcel before the fields are
        // read.
        super(in);
        this.id = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.playbackVideoId = in.readInt();
        this.puserId = in.readInt();
        this.signUpLimit = in.readInt();
        this.signUpStartTime = in.readLong();
        this.signUpEndTime = in.readLong();
        this.coverUrl = in.readString();
        this.status = in.readInt();
        this.publishTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.insertTime = in.readLong();
        this.modifyTime = in.readLong();
        // The declared type's class loader is used to load the concrete class named in the parcel.
        this.user = in.readParcelable(UserDetailEntity.class.getClassLoader());
        this.topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.content = in.readString();
        this.richContent = in.readString();
        this.counter = in.readParcelable(CounterEntity.class.getClassLoader());
        this.applyStatus = in.readInt();
        this.isAlert = in.readInt();
        this.hasApplied = in.readInt();
        this.banFlag = in.readInt();
        this.sudokuEntities = in.createTypedArrayList(SudokuEntity.CREATOR);
        this.isPay = in.readInt();
        this.price = in.readInt();
        this.webUrl = in.readString();
        this.isReport = in.readInt();
        this.onShelf = in.readInt();
        this.countdown = in.readLong();
        this.curTime = in.readLong();
        this.liveDuration = in.readInt();
        this.liveDisguiseEntity = in.readParcelable(LiveDisguiseEntity.class.getClassLoader());
        this.payment = in.readInt();
        this.livePlayUrlsEntity = in.readParcelable(LivePlayUrlsEntity.class.getClassLoader());
        this.hasPpt = in.readInt();
        this.liveMsgFileUrl = in.readString();
        this.userType = in.readInt();
        this.isImmStart = in.readInt();
        this.userStartTime = in.readLong();
        this.showDeleteReplay = in.readInt();
        this.pushSegments = in.createTypedArrayList(LivePushSegments.CREATOR);
        this.mediaType = in.readInt();
        this.rewardList = in.createTypedArrayList(UserDetailEntity.CREATOR);
        this.rewardEntity = in.readParcelable(RewardEntity.class.getClassLoader());
        this.from = in.readInt();
        this.pptList = in.createTypedArrayList(FileEntity.CREATOR);
        this.group = in.readParcelable(GroupSummary.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<LiveDetailEntity> CREATOR = new Parcelable.Creator<LiveDetailEntity>() {
        @Override
        public LiveDetailEntity createFromParcel(Parcel source) {
            return new LiveDetailEntity(source);
        }

        @Override
        public LiveDetailEntity[] newArray(int size) {
            // The framework uses this for arrays of this type; every element starts as null.
            return new LiveDetailEntity[size];
        }
    };
}
