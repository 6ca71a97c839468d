/*
 * Holds one live-broadcast item that Gson parses from server JSON, binding each field by its
 * SerializedName key. It also carries the item between Android components as a Parcelable. Flag
 * fields keep the server's ints and are read through boolean helpers that each test one exact
 * value. The list and counter getters create empty objects on first access, so callers need no
 * null checks. The Parcel constructor and writeToParcel handle the base-class state first and then
 * the same fields in the same order, so a field added to one must be added at the same position in
 * the other.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.home.extra.ItemStyleResolver;

public class LiveItemEntity extends DataEntity implements Parcelable, ISelectable, ItemStyleResolver.ServerStyled {

    /**
     * Codes for the status field; within this class status is only stored and returned, never
     * compared with these constants, so their meaning is applied by callers.
     */
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_PREVIEW = 1;
    public static final int STATUS_END_UNPUBLISHED = 3;
    public static final int STATUS_END_PUBLISHED = 4;
    public static final int STATUS_END_PUBLISHING = 5;
    @SerializedName("topicList")
    private List<TopicEntity> topicList = new ArrayList<>();
    /**
     * -1 stays in place when the JSON has no countdown key, because Gson builds the object through
     * the no-arg constructor and keeps the initializers.
     */
    @SerializedName("countdown")
    private long countdown = -1;
    @SerializedName("teamLabel")
    private String teamLabel = "";

    /**
     * Public field with no SerializedName that is not written to the Parcel, so an item rebuilt
     * from a Parcel has it back at its initial true.
     */
    public boolean isShowUnderLine = true;

    public String getTeamLabel() {
        return teamLabel;
    }

    public void setTeamLabel(String teamLabel) {
        this.teamLabel = teamLabel;
    }

    /**
     * True only for 1; 0 from a missing key, 2 or any other value reads as false.
     */
    public boolean isEssence() {
        return isEssence == 1;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public void setCounter(CounterEntity counter) {
        this.counter = counter;
    }

    /**
     * Only the value 2 means the broadcast starts immediately; the default 0 gives false.
     */
    public boolean isLiveRightNow() {
        return isImmStart == 2;
    }

    /**
     * recommend is bound to the JSON key isRec; only 1 counts as recommended.
     */
    public boolean isRecommend() {
        return recommend == 1;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Returns the same style field that getServerStyle reports to ItemStyleResolver.
     */
    public int getStyle() {
        return style;
    }

    /**
     * Replaces a null list, from a missing key or a null unparceled list, with an empty list kept
     * in the field, so items a caller adds to the returned list stay on this entity.
     */
    public List<SubscribedEntity.SubscribeItem> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    /**
     * Same lazy pattern as getTagList: a missing counter becomes a new CounterEntity that is kept,
     * so later reads return that same instance.
     */
    public CounterEntity getCounter() {
        if (counter == null) {
            counter = new CounterEntity();
        }
        return counter;
    }

    @SerializedName("style")
    private int style;
    @SerializedName("tagList")
    private List<SubscribedEntity.SubscribeItem> tagList;
    @SerializedName("counter")
    private CounterEntity counter;
    @SerializedName("isRec")
    private int recommend;
    /** 2 表示立即开播 */
    @SerializedName("isImmStart")
    private int isImmStart;
    @SerializedName("isEssence")
    private int isEssence;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("userId")
    private int userId;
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
    @SerializedName("coverFileId")
    private int coverFileId;
    @SerializedName("coverUrl")
    private String coverUrl;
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
    private UserDetailEntity userDetailEntity;

    @SerializedName("highlight")
    private List<String> highlights;


    /**
     * Gson calls this constructor, which is why the initializers above (empty topicList, countdown
     * -1, empty teamLabel, isShowUnderLine true) survive for keys the JSON leaves out.
     */
    public LiveItemEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the base-class state; reading a long
     * where an int was written, for example, would shift every later field.
     */
    protected LiveItemEntity(Parcel in) {
        super(in);
        id = in.readInt();
        type = in.readInt();
        title = in.readString();
        userId = in.readInt();
        playbackVideoId = in.readInt();
        puserId = in.readInt();
        signUpLimit = in.readInt();
        signUpStartTime = in.readLong();
        signUpEndTime = in.readLong();
        coverFileId = in.readInt();
        coverUrl = in.readString();
        status = in.readInt();
        publishTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        insertTime = in.readLong();
        modifyTime = in.readLong();
        // createTypedArrayList returns null when a null list was written, so topicList can be null
        // after unparceling even though it starts as an empty list.
        topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        userDetailEntity = in.readParcelable(UserDetailEntity.class.getClassLoader());
        countdown = in.readLong();
        style = in.readInt();
        tagList = in.createTypedArrayList(SubscribedEntity.SubscribeItem.CREATOR);
        counter = in.readParcelable(CounterEntity.class.getClassLoader());
        recommend = in.readInt();
        isImmStart = in.readInt();
        isEssence = in.readInt();
        jumpUrl = in.readString();
        highlights = in.createStringArrayList();
        teamLabel = in.readString();
    }

    /**
     * Android calls this to rebuild items from a Parcel, for example when a list of them is passed
     * in an Intent.
     */
    public static final Creator<LiveItemEntity> CREATOR = new Creator<LiveItemEntity>() {
        @Override
        public LiveItemEntity createFromParcel(Parcel in) {
            return new LiveItemEntity(in);
        }

        @Override
        public LiveItemEntity[] newArray(int size) {
            return new LiveItemEntity[size];
        }
    };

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getCoverFileId() {
        return coverFileId;
    }

    public void setCoverFileId(int coverFileId) {
        this.coverFileId = coverFileId;
    }


    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getHighlights() {
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    @Override
    public int getServerStyle() {
        return style;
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

    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public UserDetailEntity getUserDetailEntity() {
        return userDetailEntity;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setUserDetailEntity(UserDetailEntity userDetailEntity) {
        this.userDetailEntity = userDetailEntity;
    }

    /**
     * Decrements by one with no lower bound: from the default -1 a single call gives -2, so
     * callers must check the value before ticking.
     */
    public void countDown() {
        countdown--;
    }

    /**
     * Nested lists and entities are printed through their own toString, and null ones appear as
     * null.
     */
    @Override
    public String toString() {
        return "LiveItemEntity{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                ", playbackVideoId=" + playbackVideoId +
                ", puserId=" + puserId +
                ", signUpLimit=" + signUpLimit +
                ", signUpStartTime=" + signUpStartTime +
                ", signUpEndTime=" + signUpEndTime +
                ", coverFileId=" + coverFileId +
                ", coverUrl='" + coverUrl + '\'' +
                ", status=" + status +
                ", publishTime=" + publishTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", insertTime=" + insertTime +
                ", modifyTime=" + modifyTime +
                ", topicList=" + topicList +
                ", userDetailEntity=" + userDetailEntity +
                ", countdown=" + countdown +
                ", style=" + style +
                ", tagList=" + tagList +
                ", counter=" + counter +
                ", recommend=" + recommend +
                ", isImmStart=" + isImmStart +
                ", isEssence=" + isEssence +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    /**
     * Selection is not stored: setSelected discards its argument and isSelected always returns
     * false, so an adapter that selects this item will still see it as unselected.
     */
    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base-class state first, then each field in the order the Parcel constructor reads
     * it; writeTypedList and writeParcelable accept null, so a missing list or nested entity comes
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(userId);
        dest.writeInt(playbackVideoId);
        dest.writeInt(puserId);
        dest.writeInt(signUpLimit);
        dest.writeLong(signUpStartTime);
        dest.writeLong(signUpEndTime);
        dest.writeInt(coverFileId);
        dest.writeString(coverUrl);
        dest.writeInt(status);
        dest.writeLong(publishTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(insertTime);
        dest.writeLong(modifyTime);
        dest.writeTypedList(topicList);
        dest.writeParcelable(userDetailEntity, flags);
        dest.writeLong(countdown);
        dest.writeInt(style);
        dest.writeTypedList(tagList);
        dest.writeParcelable(counter, flags);
        dest.writeInt(recommend);
        dest.writeInt(isImmStart);
        dest.writeInt(isEssence);
        dest.writeString(jumpUrl);
        // highlights and teamLabel are written last, matching the last two reads in the Parcel
        // constructor.
        dest.writeStringList(highlights);
        dest.writeString(teamLabel);
    }
}
