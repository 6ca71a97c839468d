/*
 * Holds one headline news item that Gson parses from server JSON, on top of the feed fields of
 * FeedBaseEntity, and can be passed between Android components as a Parcelable. Several server
 * flags arrive as integers and are exposed as booleans. Their setters write 1 or 0 back, so the
 * parcel and toString keep the integer form. The CREATOR rebuilds instances from the parcel
 * stream.
 */
package net.milalio.milalio.businese.home.toutiao.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.UserBaseEntity;

public class NewsEntity extends FeedBaseEntity {
    @SerializedName("title")
    private String title;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("hash")
    private String hash;
    /**
     * Starts as an empty string, so an object built with the no-arg constructor whose JSON lacks
     * jumpUrl returns "" instead of null.
     */
    @SerializedName("jumpUrl")
    private String jumpUrl = "";
    /**
     * Holds the JSON verifiedAt value as sent, in seconds; getPublishTime converts it to
     * milliseconds.
     */
    @SerializedName("verifiedAt")
    private long publishTime;
    @SerializedName("teamLabel")
    private String teamLabel;
    @SerializedName("sectionName")
    private String sectionName;

    @SerializedName("counter")
    private CounterEntity counterEntity;
    @SerializedName("source")
    private UserBaseEntity sourceInfo;
    @SerializedName("script")
    private String script;

    /**
     * For read, liked and canDelete, only the value 1 counts as true.
     */
    @SerializedName("read")
    private int hsRead;
    @SerializedName("liked")
    private int hasLiked;
    @SerializedName("commentUrl")
    private String commentUrl;
    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * Unlike the other flags, any non-zero value counts as reported, so 2 reads as reported while
     * liked = 2 reads as not liked.
     */
    @SerializedName("reported")
    private int isReported;//是否被举报
    @SerializedName("url")
    private String showedUrl;
    @SerializedName("insertTime")
    private int insertTime;

    @SerializedName("highlight")
    private List<String> highlights;
    @SerializedName("canDelete")
    private int canDelete;// 客户端是否展示"删除"的标识位

    /**
     * A public display switch that starts true and that callers read and write directly.
     */
    public boolean isShowUnderLine = true;//是否显示下划线

    public NewsEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getPublishTime() {
        // Converts seconds to milliseconds, so 1,600,000,000 becomes 1,600,000,000,000. That fits
        // easily in the long result because the field is already a long.
        return publishTime * 1000;
    }

    public CounterEntity getCounterEntity() {
        return counterEntity;
    }

    public void setCounterEntity(CounterEntity counterEntity) {
        this.counterEntity = counterEntity;
    }

    public String getShowedUrl() {
        return this.showedUrl;
    }

    public UserBaseEntity getSourceInfo() {
        return sourceInfo;
    }

    public String getScript() {
        return script;
    }

    public boolean isHsRead() {
        // Only exactly 1 counts as read; 0, 2 and any other value return false.
        return hsRead == 1;
    }

    public void setHsRead(boolean hsRead) {
        // Stores 1 or 0 so the same integer form is parcelled and printed.
        this.hsRead = hsRead ? 1 : 0;
    }

    public boolean isHasLiked() {
        return hasLiked == 1;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked ? 1 : 0;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCanDelete() {
        return canDelete == 1;
    }

    public String getTeamLabel() {
        return teamLabel;
    }

    @Override
    public String toString() {
        return "CachedContentEntity{" +
                "title='" + title + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", hash='" + hash + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", publishTime=" + publishTime +
                ", sectionName='" + sectionName + '\'' +
                ", counterEntity=" + counterEntity +
                ", sourceInfo=" + sourceInfo +
                ", script='" + script + '\'' +
                ", hsRead=" + hsRead +
                ", hasLiked=" + hasLiked +
                ", commentUrl='" + commentUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", isReported=" + isReported +
                ", showedUrl='" + showedUrl + '\'' +
                '}';
    }

    public boolean isReported() {
        // A non-zero test, not an equality test with 1.
        return isReported != 0;
    }

    public void setReported(boolean reported) {
        isReported = reported ? 1 : 0;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public List<String> getHighlights() {
        // Replaces null with an empty list and keeps it. Callers always get a non-null list, and
        // anything they add to it is stored on this entity.
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        return highlights;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching super(in). The order below must equal the read
        // order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.hash);
        dest.writeString(this.jumpUrl);
        dest.writeLong(this.publishTime);
        dest.writeString(this.teamLabel);
        dest.writeString(this.sectionName);
        // writeParcelable records the class name so that readParcelable can recreate the nested
        // entity with the given class loader; a null value is written and read back as null.
        dest.writeParcelable(this.counterEntity, flags);
        dest.writeParcelable(this.sourceInfo, flags);
        dest.writeString(this.script);
        dest.writeInt(this.hsRead);
        dest.writeInt(this.hasLiked);
        dest.writeString(this.commentUrl);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.isReported);
        dest.writeString(this.showedUrl);
        dest.writeInt(this.insertTime);
        dest.writeInt(this.canDelete);
        // A null list is written as a marker that createStringArrayList turns back into null, so a
        // parcelled copy may hold null until getHighlights is called.
        dest.writeStringList(this.highlights);
    }

    protected NewsEntity(Parcel in) {
        // Must run first to consume the FeedBaseEntity part that super.writeToParcel wrote at the
        // front of the stream.
        super(in);
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.hash = in.readString();
        this.jumpUrl = in.readString();
        this.publishTime = in.readLong();
        this.teamLabel = in.readString();
        this.sectionName = in.readString();
        this.counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        this.sourceInfo = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.script = in.readString();
        this.hsRead = in.readInt();
        this.hasLiked = in.readInt();
        this.commentUrl = in.readString();
        this.shareUrl = in.readString();
        this.isReported = in.readInt();
        this.showedUrl = in.readString();
        this.insertTime = in.readInt();
        this.canDelete = in.readInt();
        this.highlights = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild single entities and arrays from a parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<NewsEntity> CREATOR = new Parcelable.Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel source) {
            return new NewsEntity(source);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };
}
