/*
 * Holds one feed post as read from server JSON through Gson field mappings, and carries it between
 * Android components as a Parcelable. Integer flags from the server, such as third, isEssence,
 * isReport, upDownStatus and hasFollowed, are kept raw and turned into booleans by small
 * predicates; the boolean setters write them back as 1 or 0. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, after FeedBaseEntity's own part, so a new
 * field has to go in at the same position in both.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import java.util.ArrayList;
import java.util.List;

public class FeedItemEntity extends FeedBaseEntity implements Parcelable, ISelectable {

    /**
     * Public flags with no annotation; in the parcel each is one byte near the end, just before
     * isShowUnderLine.
     */
    public boolean isCase,isQuestion,isPromote;
    @Expose
    @SerializedName("user")
    private UserDetailEntity user;

    /**
     * These lists start empty for an item made with the no-argument constructor. A parcel read
     * replaces them, and a list written to the parcel as null comes back as null.
     */
    @Expose
    @SerializedName("topicList")
    private List<TopicEntity> topics = new ArrayList<>();

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("fileList")
    private List<FileEntity> files = new ArrayList<>();

    @Expose
    @SerializedName("counter")
    private CounterEntity counterEntity;

    @Expose
    @SerializedName("insertTime")
    private int insertTime;

    @Expose
    @SerializedName("modifyTime")
    private int modifyTime;

    /**
     * Vote state: 1 reads as up and 2 as down; any other value, such as 0, is neither.
     */
    @SerializedName("upDownStatus")
    private int upDownStatus;

    /**
     * 1 means followed, and isHasFollowed treats every other value as not followed.
     */
    @SerializedName("hasFollowed")
    private int hasFollowed;

    @SerializedName("voteOptionList")
    private List<VoteOptionEntity> voteOptions = new ArrayList<>();

    @SerializedName("comment")
    private List<CommentItemEntity> comment = new ArrayList<>();

    @SerializedName("tagList")
    private List<SubscribedEntity.SubscribeItem> tagList;

    @SerializedName("style")
    private int style;

    @SerializedName("jumpUrl")
    private String jumpUrl; // 跳转链接

    @SerializedName("isEssence")
    private int isEssence;
    @SerializedName("third")
    private int third;
    @SerializedName("isReport")
    private int isReport;
    @SerializedName("tag")
    private String tagName;
    @SerializedName("coverUrl")
    private String coverUrl;

    private int status;

    /**
     * The JSON key "read" fills this boolean, and it is parceled as one byte, 1 for true.
     */
    @SerializedName("read")
    private boolean isWatched;
    @SerializedName("highlight")
    private List<String> highlights;
    /**
     * Defaults to an empty string rather than null for items built locally.
     */
    @SerializedName("teamLabel")
    private String teamLabel="";
    /**
     * Public display flag, true unless changed; it is the last byte written to the parcel.
     */
    public boolean isShowUnderLine = true;

    public String getTeamLabel() {
        return teamLabel;
    }

    public void setTeamLabel(String teamLabel) {
        this.teamLabel = teamLabel;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * True only when third equals 1; 0, 2 or any other value gives false.
     */
    public boolean isThird() {
        return third == 1;
    }

    public boolean isEssence() {
        return isEssence == 1;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStyle() {
        return style;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<VoteOptionEntity> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(List<VoteOptionEntity> voteOptions) {
        this.voteOptions = voteOptions;
    }

    public int getUpDownStatus() {
        return upDownStatus;
    }

    /**
     * Example: upDownStatus 2 gives isUp false and isDown true, while 0 gives false for both.
     */
    public boolean isUp() {
        return upDownStatus == 1;
    }

    public boolean isDown() {
        return upDownStatus == 2;
    }

    public List<SubscribedEntity.SubscribeItem> getTagList() {
        return tagList;
    }

    public void setUpDownStatus(int upDownStatus) {
        this.upDownStatus = upDownStatus;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public boolean isHasFollowed() {
        return hasFollowed == 1;
    }

    /**
     * Stores 1 or 0 so isHasFollowed reads it back correctly. The int overload below stores the
     * raw value, so setHasFollowed(2) makes isHasFollowed return false.
     */
    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed ? 1 : 0;
    }

    public UserDetailEntity getUser() {
        return user;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }

    public List<TopicEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity> topics) {
        this.topics = topics;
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

    public List<FileEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public CounterEntity getCounterEntity() {
        return counterEntity;
    }

    public void setCounterEntity(CounterEntity counterEntity) {
        this.counterEntity = counterEntity;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public int getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(int modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<CommentItemEntity> getComment() {
        return comment;
    }

    public void setComment(List<CommentItemEntity> comment) {
        this.comment = comment;
    }

    /**
     * Takes the count from the nested counter, and gives 0 when no counter was sent.
     */
    public int getCommentCount() {
        return counterEntity != null ? counterEntity.getComment() : 0;
    }

    /**
     * Selection is not stored: the setter ignores its argument and isSelected always returns
     * false.
     */
    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    /**
     * Uses the same rule as isEssence, where only 1 is true; setReported writes 1 or 0.
     */
    public boolean isReport() {
        return isReport == 1;
    }

    public void setReported(boolean isReport) {
        this.isReport = isReport ? 1 : 0;
    }

    /**
     * Lazily creates and stores an empty list, so callers never get null and anything they add
     * stays on this entity.
     */
    public List<String> getHighlights() {
        if(highlights == null) {
            highlights = new ArrayList<>();
        }
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public int getHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(int hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public void setTagList(List<SubscribedEntity.SubscribeItem> tagList) {
        this.tagList = tagList;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }

    public FeedItemEntity() {
    }

    /**
     * Each read mirrors one write in writeToParcel, in the same order and with the matching kind
     * (typed list, string, int or byte), after super(in) has consumed FeedBaseEntity's data. A
     * mismatch anywhere shifts every later field.
     */
    protected FeedItemEntity(Parcel in) {
        super(in);
        // Passing the class's own loader lets readParcelable find that class's CREATOR.
        user = in.readParcelable(UserDetailEntity.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so these lists can
        // be null after unparceling even though they start empty.
        topics = in.createTypedArrayList(TopicEntity.CREATOR);
        title = in.readString();
        content = in.readString();
        files = in.createTypedArrayList(FileEntity.CREATOR);
        counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        insertTime = in.readInt();
        modifyTime = in.readInt();
        upDownStatus = in.readInt();
        hasFollowed = in.readInt();
        voteOptions = in.createTypedArrayList(VoteOptionEntity.CREATOR);
        comment = in.createTypedArrayList(CommentItemEntity.CREATOR);
        tagList = in.createTypedArrayList(SubscribedEntity.SubscribeItem.CREATOR);
        style = in.readInt();
        jumpUrl = in.readString();
        isEssence = in.readInt();
        third = in.readInt();
        isReport = in.readInt();
        tagName = in.readString();
        coverUrl = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        isWatched = in.readByte() != 0;
        status = in.readInt();
        highlights = in.createStringArrayList();
        teamLabel = in.readString();
        isCase = in.readByte() != 0;
        isQuestion = in.readByte() != 0;
        isPromote = in.readByte() != 0;
        isShowUnderLine = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single items and arrays of items from a parcel, including the
     * FeedItemEntity slots read by FeedWrapperItemEntity.
     */
    public static final Creator<FeedItemEntity> CREATOR = new Creator<FeedItemEntity>() {
        @Override
        public FeedItemEntity createFromParcel(Parcel in) {
            return new FeedItemEntity(in);
        }

        @Override
        public FeedItemEntity[] newArray(int size) {
            return new FeedItemEntity[size];
        }
    };

    /**
     * Returns 0 because nothing here writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first because the Parcel constructor calls super(in) before
        // reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(topics);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(files);
        dest.writeParcelable(counterEntity, flags);
        dest.writeInt(insertTime);
        dest.writeInt(modifyTime);
        dest.writeInt(upDownStatus);
        dest.writeInt(hasFollowed);
        dest.writeTypedList(voteOptions);
        dest.writeTypedList(comment);
        dest.writeTypedList(tagList);
        dest.writeInt(style);
        dest.writeString(jumpUrl);
        dest.writeInt(isEssence);
        dest.writeInt(third);
        dest.writeInt(isReport);
        dest.writeString(tagName);
        dest.writeString(coverUrl);
        dest.writeByte(isWatched ? (byte) 1 : (byte) 0);
        dest.writeInt(status);
        // A null list is written as a null marker and read back as null, which getHighlights then
        // replaces with an empty list.
        dest.writeStringList(highlights);
        dest.writeString(teamLabel);
        dest.writeByte(isCase ? (byte) 1 : (byte) 0);
        dest.writeByte(isQuestion ? (byte) 1 : (byte) 0);
        dest.writeByte(isPromote ? (byte) 1 : (byte) 0);
        dest.writeByte(isShowUnderLine ? (byte) 1 : (byte) 0);
    }
}
