/*
 * Holds one video or course item, decoded by Gson from the server's JSON keys and passed between
 * Android components as a Parcelable. Small helpers turn the server's int flags into booleans:
 * recommended, essence, course, free, paid, downloadable, from URL, off shelf and deleted. The
 * playable file is picked from the nested video file entity when asked for. The item also serves a
 * style resolver through its server style, and an exposure tracker through its id and a fixed
 * count name. writeToParcel and the Parcel constructor must keep the same field order, starting
 * with the superclass data.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.businese.home.extra.ItemStyleResolver;
import net.milalio.milalio.common.track.exposure.ExposureItem;
import net.milalio.milalio.utils.DateUtils;

public class VideoItemEntity extends DataEntity implements Parcelable, ItemStyleResolver.ServerStyled, ExposureItem {
    @SerializedName("id")
    private int id;
    @SerializedName("highlight")
    private List<String> highlights;
    @SerializedName("title")
    private String title;
    @SerializedName("richContent")
    private String richContent;
    @SerializedName("content")
    private String content;
    @SerializedName("category")
    private int category;
    @SerializedName("type")
    private int type;
    @SerializedName("duration")
    private int duration;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("verifyStatus")
    private int verifyStatus;
    @SerializedName("verifyRefuseNote")
    private String verifyRefuseNote;
    @SerializedName("verifyTime")
    private long verifyTime;
    @SerializedName("insertTime")
    private long insertTime;
    @SerializedName("user")
    private UserDetailEntity userDetailEntity;
    @SerializedName("topicList")
    private List<TopicEntity> topicList = new ArrayList<>();
    @SerializedName("tagList")
    private List<SubscribedEntity.SubscribeItem> tagList= new ArrayList<>();
    @SerializedName("counter")
    private CounterEntity counterEntity;
    @SerializedName("followStatus")
    private int followStatus;
    @SerializedName("price")
    private int price;
    @SerializedName("realPrice")
    private int realPrice;
    @SerializedName("isPay")
    private int isPay;
    @SerializedName("videos")
    private VideoFileEntity videoFileEntity;
    @SerializedName("course")
    private VideoCourseEntity courseEntity;
    @SerializedName("downloadable")
    private int downloadable;
    @SerializedName("source")
    private int source;
    @SerializedName("onShelf")
    private int onShelf;
    @SerializedName("delFlag")
    private int delFlag;
    @SerializedName("userDelFlag")
    private int userDelFlag;
    @SerializedName("blockType")
    private int blockType;
    @SerializedName("style")
    private int style;
    @SerializedName("isRec")
    private int recommend;
    @SerializedName("isEssence")
    private int isEssence;
    @SerializedName("playedSec")
    private long currentPosition;
    @SerializedName("label")
    private String label;
    @SerializedName("teamLabel")
    private String teamLabel = "";
    @SerializedName("jumpUrl")
    private String jumpUrl;
    /**
     * Cache for getDefaultVideoFileEntity; it is also parceled, so a rebuilt item keeps the chosen
     * file without scanning again.
     */
    private VideoFileItemEntity defaultVideoFileItemEntity;
    /**
     * parentPosition and position are -1 until a caller assigns them, and both are written to the
     * parcel.
     */
    public int parentPosition = -1;
    public int position = -1;
    @SerializedName("group")
    public GroupSummary group;

    /**
     * Not written to the parcel, so an unparceled copy gets the initializer value true again.
     */
    public boolean isShowUnderLine = true;// 是否展示这一行的底部横线。
    public String getLabel() {
        return label;
    }

    /**
     * True only when the server "isRec" value is exactly 1; 0 or any other number reads as not
     * recommended.
     */
    public boolean isRecommend() {
        return recommend == 1;
    }

    public boolean isEssence() {
        return isEssence == 1;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Lists most fields for logging; highlights, teamLabel, group and isShowUnderLine are not
     * included.
     */
    @Override
    public String toString() {
        return "VideoItemEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", richContent='" + richContent + '\'' +
                ", content='" + content + '\'' +
                ", category=" + category +
                ", type=" + type +
                ", duration=" + duration +
                ", coverUrl='" + coverUrl + '\'' +
                ", verifyStatus=" + verifyStatus +
                ", verifyRefuseNote='" + verifyRefuseNote + '\'' +
                ", verifyTime=" + verifyTime +
                ", insertTime=" + insertTime +
                ", userDetailEntity=" + userDetailEntity +
                ", topicList=" + topicList +
                ", tagList=" + tagList +
                ", counterEntity=" + counterEntity +
                ", followStatus=" + followStatus +
                ", price=" + price +
                ", realPrice=" + realPrice +
                ", isPay=" + isPay +
                ", videoFileEntity=" + videoFileEntity +
                ", courseEntity=" + courseEntity +
                ", downloadable=" + downloadable +
                ", source=" + source +
                ", onShelf=" + onShelf +
                ", delFlag=" + delFlag +
                ", userDelFlag=" + userDelFlag +
                ", blockType=" + blockType +
                ", style=" + style +
                ", recommend=" + recommend +
                ", isEssence=" + isEssence +
                ", currentPosition=" + currentPosition +
                ", label='" + label + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", defaultVideoFileItemEntity=" + defaultVideoFileItemEntity +
                ", parentPosition=" + parentPosition +
                ", position=" + position +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Overrides a supertype method, so the interfaces implemented here read the cover through this
     * getter.
     */
    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Gives ItemStyleResolver the same "style" value that getStyle returns, so setStyle also
     * changes what the resolver sees.
     */
    @Override
    public int getServerStyle() {
        return style;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifyRefuseNote() {
        return verifyRefuseNote;
    }

    public void setVerifyRefuseNote(String verifyRefuseNote) {
        this.verifyRefuseNote = verifyRefuseNote;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public UserDetailEntity getUserDetailEntity() {
        return userDetailEntity;
    }

    public void setUserDetailEntity(UserDetailEntity userDetailEntity) {
        this.userDetailEntity = userDetailEntity;
    }

    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public List<SubscribedEntity.SubscribeItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<SubscribedEntity.SubscribeItem> tagList) {
        this.tagList = tagList;
    }

    /**
     * Creates and stores an empty CounterEntity the first time, so callers never get null here and
     * edits to the returned object persist. writeToParcel writes the field itself, so an item
     * whose getter was never called parcels a null counter.
     */
    public CounterEntity getCounterEntity() {
        if (counterEntity == null) {
            counterEntity = new CounterEntity();
        }
        return counterEntity;
    }

    public void setCounterEntity(CounterEntity counterEntity) {
        this.counterEntity = counterEntity;
    }

    /**
     * blockType 2 returns true; any other value, including the default 0, returns false.
     */
    public boolean isOneBlock() {
        return blockType == 2;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(int realPrice) {
        this.realPrice = realPrice;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public VideoFileEntity getVideoFileEntity() {
        return videoFileEntity;
    }

    public void setVideoFileEntity(VideoFileEntity videoFileEntity) {
        this.videoFileEntity = videoFileEntity;
    }

    public VideoCourseEntity getCourseEntity() {
        return courseEntity;
    }

    public void setCourseEntity(VideoCourseEntity courseEntity) {
        this.courseEntity = courseEntity;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public int getOnShelf() {
        return onShelf;
    }

    public void setOnShelf(int onShelf) {
        this.onShelf = onShelf;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getUserDelFlag() {
        return userDelFlag;
    }

    public void setUserDelFlag(int userDelFlag) {
        this.userDelFlag = userDelFlag;
    }

    /**
     * type 2 marks a course; isPublicFree checks for type 1, so an item of type 0 is neither.
     */
    public boolean isCourse() {
        return type == 2;
    }

    public boolean isFocus() {
        return followStatus == 1;
    }

    /**
     * Writes only 1 or 0, replacing any other follow status that came from the server.
     */
    public void setFocus(boolean isFocus) {
        followStatus = isFocus ? 1 : 0;
    }

    /**
     * Zero or negative durations give "" without calling the formatter, so a missing duration
     * shows no text; positive values go through DateUtils.formatDuration.
     */
    public String getVideoDuration() {
        return duration <= 0 ? "" : DateUtils.formatDuration(duration);
    }

    /**
     * type 1 with price 0 gives true, type 1 with price 100 gives false, and type 2 with price 0
     * gives false; realPrice is not consulted.
     */
    public boolean isPublicFree() { //单个视频是否免费
        return type == 1 && price <= 0;
    }

    /**
     * Needs course type and a non-null course entity; type 2 with no "course" object gives false
     * rather than an exception.
     */
    public boolean isCourseFree() { //单个课程是否免费
        return isCourse() && (courseEntity != null
                && courseEntity.isFree());
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    /**
     * Only the value 1 counts as paid.
     */
    public boolean isPay() {
        return isPay == 1;
    }

    /**
     * Null when the item has no "videos" object; otherwise whatever VideoFileEntity returns for
     * its mp4 list.
     */
    public List<VideoFileItemEntity> getMp4FileItemEntityList() {
        return videoFileEntity != null ? videoFileEntity.getMp4FileList() : null;
    }

    public int getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(int downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * downloadable 2 means allowed; 0 and 1 both read as not downloadable.
     */
    public boolean isDownloadable() {
        return 2 == downloadable;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * source 2 marks an item played from a URL; getUrlVideoFileEntity supplies the file for it.
     */
    public boolean isFromUrl() {
        return 2 == source;
    }

    /**
     * Only 2 counts, so the default 0 reads as on shelf.
     */
    public boolean isDownShelf() {
        return onShelf == 2;//onShelf: 2下架
    }

    /**
     * Either flag at 2 is enough: delFlag 0 with userDelFlag 2 counts as deleted.
     */
    public boolean isDeleted() {
        return delFlag == 2 || userDelFlag == 2;
    }

    public String getTeamLabel() {
        return teamLabel;
    }

    public void setTeamLabel(String teamLabel) {
        this.teamLabel = teamLabel;
    }

    /**
     * Scans the mp4 list for the first entry flagged as default clarity and caches it. If no entry
     * is flagged, or the list is null or empty, it returns null and scans again on the next call.
     * setVideoFileEntity leaves the cache as it is; setDefaultVideoFileItemEntity replaces it
     * directly.
     */
    public VideoFileItemEntity getDefaultVideoFileEntity() {
        if (defaultVideoFileItemEntity == null) {
            List<VideoFileItemEntity> mp4FileItemEntityList = getMp4FileItemEntityList();
            if (mp4FileItemEntityList != null && !mp4FileItemEntityList.isEmpty()) {
                for (VideoFileItemEntity videoFileItemEntity : mp4FileItemEntityList) {
                    if (videoFileItemEntity.isDefaultClarity()) {
                        defaultVideoFileItemEntity = videoFileItemEntity;
                        break;
                    }
                }
            }
        }
        return defaultVideoFileItemEntity;
    }

    public void setDefaultVideoFileItemEntity(VideoFileItemEntity defaultVideoFileItemEntity) {
        this.defaultVideoFileItemEntity = defaultVideoFileItemEntity;
    }

    /**
     * Null when there is no "videos" object; otherwise the URL file list from VideoFileEntity.
     */
    public List<VideoFileItemEntity> getUrlFileItemEntityList() {
        return videoFileEntity != null ? videoFileEntity.getUrlFileList() : null;
    }

    /**
     * Takes the first URL file and ignores later entries; returns null when there is no video
     * entity or the list is empty.
     */
    public VideoFileItemEntity getUrlVideoFileEntity() {
        List<VideoFileItemEntity> urlFileItemEntityList = getUrlFileItemEntityList();
        if (urlFileItemEntityList != null && !urlFileItemEntityList.isEmpty()) {
            return urlFileItemEntityList.get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes superclass data first, then each field in the order the Parcel constructor reads
     * them. A new field must go at the same spot in both methods, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeStringList(this.highlights);
        dest.writeString(this.title);
        dest.writeString(this.richContent);
        dest.writeString(this.content);
        dest.writeInt(this.category);
        dest.writeInt(this.type);
        dest.writeInt(this.duration);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.verifyStatus);
        dest.writeString(this.verifyRefuseNote);
        dest.writeLong(this.verifyTime);
        dest.writeLong(this.insertTime);
        // writeParcelable records the class of each nested object, so readParcelable can rebuild
        // it with the given class loader; null values are written as null.
        dest.writeParcelable(this.userDetailEntity, flags);
        // writeTypedList writes no class names, so the constructor must name TopicEntity.CREATOR
        // and SubscribeItem.CREATOR when reading back.
        dest.writeTypedList(this.topicList);
        dest.writeTypedList(this.tagList);
        dest.writeParcelable(this.counterEntity, flags);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.price);
        dest.writeInt(this.realPrice);
        dest.writeInt(this.isPay);
        dest.writeParcelable(this.videoFileEntity, flags);
        dest.writeParcelable(this.courseEntity, flags);
        dest.writeInt(this.downloadable);
        dest.writeInt(this.source);
        dest.writeInt(this.onShelf);
        dest.writeInt(this.delFlag);
        dest.writeInt(this.userDelFlag);
        dest.writeInt(this.blockType);
        dest.writeInt(this.style);
        dest.writeInt(this.recommend);
        dest.writeInt(this.isEssence);
        dest.writeLong(this.currentPosition);
        dest.writeString(this.label);
        dest.writeString(this.teamLabel);
        dest.writeString(this.jumpUrl);
        dest.writeParcelable(this.defaultVideoFileItemEntity, flags);
        dest.writeInt(this.parentPosition);
        dest.writeInt(this.position);
        dest.writeParcelable(this.group, flags);
    }

    /**
     * Mirrors writeToParcel field by field; CREATOR calls it to rebuild an item.
     */
    protected VideoItemEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        // createStringArrayList returns null when a null list was written, so highlights may be
        // null after unparceling.
        this.highlights = in.createStringArrayList();
        this.title = in.readString();
        this.richContent = in.readString();
        this.content = in.readString();
        this.category = in.readInt();
        this.type = in.readInt();
        this.duration = in.readInt();
        this.coverUrl = in.readString();
        this.verifyStatus = in.readInt();
        this.verifyRefuseNote = in.readString();
        this.verifyTime = in.readLong();
        this.insertTime = in.readLong();
        this.userDetailEntity = in.readParcelable(UserDetailEntity.class.getClassLoader());
        // May overwrite the empty-list initializer with null when topicList or tagList was null at
        // write time.
        this.topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.tagList = in.createTypedArrayList(SubscribedEntity.SubscribeItem.CREATOR);
        this.counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        this.followStatus = in.readInt();
        this.price = in.readInt();
        this.realPrice = in.readInt();
        this.isPay = in.readInt();
        this.videoFileEntity = in.readParcelable(VideoFileEntity.class.getClassLoader());
        this.courseEntity = in.readParcelable(VideoCourseEntity.class.getClassLoader());
        this.downloadable = in.readInt();
        this.source = in.readInt();
        this.onShelf = in.readInt();
        this.delFlag = in.readInt();
        this.userDelFlag = in.readInt();
        this.blockType = in.readInt();
        this.style = in.readInt();
        this.recommend = in.readInt();
        this.isEssence = in.readInt();
        this.currentPosition = in.readLong();
        this.label = in.readString();
        this.teamLabel = in.readString();
        this.jumpUrl = in.readString();
        this.defaultVideoFileItemEntity = in.readParcelable(VideoFileItemEntity.class.getClassLoader());
        this.parentPosition = in.readInt();
        this.position = in.readInt();
        group = in.readParcelable(GroupSummary.class.getClassLoader());
    }

    public static final Creator<VideoItemEntity> CREATOR = new Creator<VideoItemEntity>() {
        @Override
        public VideoItemEntity createFromParcel(Parcel source) {
            return new VideoItemEntity(source);
        }

        @Override
        public VideoItemEntity[] newArray(int size) {
            return new VideoItemEntity[size];
        }
    };

    /**
     * No-arg constructor used by Gson and by callers that build items by hand. The field
     * initializers give empty topic and tag lists, a "" team label and -1 positions.
     */
    public VideoItemEntity() {
    }

    /**
     * The exposure tracker identifies the item by its server id.
     */
    @Override
    public int getExposureId() {
        return id;
    }

    /**
     * Every video item reports the same count name, "video".
     */
    @Override
    public String getExposureCountName() {
        return "video";
    }

    /**
     * Always false, so every exposure of a video item is counted.
     */
    @Override
    public boolean shouldIgnoreCount() {
        return false;
    }
}
