/*
 * Holds one home-feed item that Gson fills through the SerializedName keys: text, cover and jump
 * URLs, times, an author, counters, tags, promotions and recommended experts. Integer flags are
 * exposed as booleans by comparing them against fixed codes. When user, counter or tagList is
 * missing, its getter creates an empty object and keeps it, so those getters return a non-null
 * value. Instances travel between Android components as a Parcelable. They write DataEntity's
 * fields first and then their own in a fixed order, and the Parcel constructor reads them back in
 * that same order.
 */
package net.milalio.milalio.businese.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.SelectedItemEntity;
import net.milalio.milalio.entity.SubscribedEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * 精选推送，分享等等.
 */
public class SelectedItemData extends DataEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("style")
    private int style;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("label")
    private String label;
    @SerializedName("user")
    private UserDetailEntity user;
    @SerializedName("counter")
    private CounterEntity counter;
    @SerializedName("tagList")
    private List<SubscribedEntity.SubscribeItem> tagList;//--tag list
    @SerializedName("duration")
    private int duration;//--课程时长
    @SerializedName("countdown")
    private long countdown;
    @SerializedName("status")
    private int status; //--直播状态
    @SerializedName("insertTime")
    private long insertTime; //--插入时间
    @SerializedName("isImmStart")
    private int isImmStart;
    /**
     * Filled from the "third" key; isThird() is true only when it holds 1.
     */
    @SerializedName("third")
    private int isThird; //--1 第三方
    @SerializedName("promotions")
    private List<SelectedItemEntity.CommonItemEntity> mSpreadList;
    @SerializedName("isEssence")
    private int isEssence;//1精选
    @SerializedName("users")
    private List<UserDetailEntity> recommendExperts;//推荐关注的专家
    /**
     * Stays an empty string when the JSON omits the key, because Gson builds the object through
     * the no-arg constructor, which runs this initializer.
     */
    @SerializedName("teamLabel")
    private String teamLabel = "";
    /**
     * Display flag with no JSON key that is not written to the parcel, so an unparcelled copy
     * starts again at true.
     */
    public boolean isShowUnderLine = true;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTeamLabel() {
        return teamLabel;
    }

    /**
     * May be null when the "users" key is absent; no empty list is substituted.
     */
    public List<UserDetailEntity> getRecommendExperts() {
        return recommendExperts;
    }

    /**
     * True only for code 1; getEssence returns the raw code.
     */
    public boolean isEssence() {
        return isEssence == 1;
    }

    public int getEssence() {
        return isEssence;
    }

    public boolean isThird() {
        return isThird == 1;
    }

    /**
     * True only when the raw code is 2; any other value, including 0 when the key is absent, gives
     * false.
     */
    public boolean isImmStart() {
        return isImmStart == 2;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public long getCountdown() {
        return countdown;
    }

    public int getId() {
        return id;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getLabel() {
        return label;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * On first call with no parsed user, creates and stores an empty UserDetailEntity, so later
     * calls return that same instance.
     */
    public UserDetailEntity getUser() {
        if (user == null)
            user = new UserDetailEntity();
        return user;
    }

    /**
     * Checks the raw field, so it becomes true once getCounter has been called, because that call
     * stores an empty CounterEntity.
     */
    public boolean hasCounter() {
        return counter != null;
    }

    public CounterEntity getCounter() {
        if (counter == null)
            counter = new CounterEntity();
        return counter;
    }


    /**
     * Lazily stores an empty list, so callers can iterate or add to the returned list directly.
     */
    public List<SubscribedEntity.SubscribeItem> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike tagList, this may return null when the JSON has no "promotions" key.
     */
    public List<SelectedItemEntity.CommonItemEntity> getSpreadList() {
        return mSpreadList;
    }

    public SelectedItemData() {
    }

    @Override
    public String toString() {
        // DataEntity's own text is appended after the closing brace.
        return "SelectedItemData{" +
                "id=" + id +
                ", style=" + style +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", label='" + label + '\'' +
                ", user=" + user +
                ", counter=" + counter +
                ", tagList=" + tagList +
                ", duration=" + duration +
                ", countdown=" + countdown +
                ", status=" + status +
                ", isImmStart=" + isImmStart +
                ", isThird=" + isThird +
                ", mSpreadList=" + mSpreadList +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the super fields first, then each field in a fixed order. The Parcel constructor must
     * read the same types in the same sequence, so a new field has to be added at the same place
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.style);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeString(this.jumpUrl);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.label);
        // writeParcelable records the class name, which readParcelable resolves with the class
        // loader it is given.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.counter, flags);
        // A typed list is written as a count followed by each element; a null list is written as
        // -1 and reads back as null.
        dest.writeTypedList(this.tagList);
        dest.writeInt(this.duration);
        dest.writeLong(this.countdown);
        dest.writeInt(this.status);
        dest.writeLong(this.insertTime);
        dest.writeInt(this.isImmStart);
        dest.writeInt(this.isThird);
        dest.writeTypedList(this.mSpreadList);
        dest.writeInt(this.isEssence);
        dest.writeTypedList(this.recommendExperts);
        dest.writeString(this.teamLabel);
    }

    /**
     * Field initializers run before this body, so isShowUnderLine is true and teamLabel ends up
     * holding the last string read.
     */
    protected SelectedItemData(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.style = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.jumpUrl = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.label = in.readString();
        this.user = in.readParcelable(UserDetailEntity.class.getClassLoader());
        this.counter = in.readParcelable(CounterEntity.class.getClassLoader());
        this.tagList = in.createTypedArrayList(SubscribedEntity.SubscribeItem.CREATOR);
        this.duration = in.readInt();
        this.countdown = in.readLong();
        this.status = in.readInt();
        this.insertTime = in.readLong();
        this.isImmStart = in.readInt();
        this.isThird = in.readInt();
        this.mSpreadList = in.createTypedArrayList(SelectedItemEntity.CommonItemEntity.CREATOR);
        this.isEssence = in.readInt();
        this.recommendExperts = in.createTypedArrayList(UserDetailEntity.CREATOR);
        this.teamLabel = in.readString();
    }

    /**
     * createFromParcel and newArray delegate to newEntity and newEntityArray, which call the
     * Parcel constructor and allocate an array of the requested size.
     */
    public static final Creator<SelectedItemData> CREATOR = new Creator<SelectedItemData>() {
        public SelectedItemData newEntity(Parcel source) {
            return new SelectedItemData(source);
        }

        public SelectedItemData[] newEntityArray(int size) {
            return new SelectedItemData[size];
        }

        @Override
        public SelectedItemData createFromParcel(Parcel source) {
            return newEntity(source);
        }

        @Override
        public SelectedItemData[] newArray(int size) {
            return newEntityArray(size);
        }
    };
}
