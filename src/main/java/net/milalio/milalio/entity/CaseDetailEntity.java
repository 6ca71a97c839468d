/*
 * Models one case detail page: four CaseContent sections, author, counters, audio, reward data,
 * topics, related questions, files and an optional group, plus int flags exposed as booleans. Gson
 * fills it from JSON through @SerializedName keys, and it moves between components as a
 * Parcelable. The Parcel constructor reads fields in the exact sequence writeToParcel writes them.
 * That sequence differs from declaration order (topics comes between user and hasFollowed), so any
 * new field has to be inserted at the same point in both methods.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.model.CaseContent;

/**
 * desc   : 类似案例详情页面
 */

public class CaseDetailEntity extends DataEntity implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("userId")
    public int userId;
    @SerializedName("title")
    public String title;
    @SerializedName("insertTime")
    public int insertTime;
    @SerializedName("modifyTime")
    public int modifyTime;
    @SerializedName("contentOne")
    public CaseContent contentOne;
    @SerializedName("contentTwo")
    public CaseContent contentTwo;
    @SerializedName("contentThree")
    public CaseContent contentThr;
    @SerializedName("contentFour")
    public CaseContent contentFor;
    @Expose
    @SerializedName("counter")
    public CounterEntity counterEntity;
    @Expose
    @SerializedName("user")
    public UserDetailEntity user;
    @Expose
    @SerializedName("hasFollowed")
    public int hasFollowed;
    @Expose
    @SerializedName("isReport")
    public int isReport;
    @Expose
    @SerializedName("audio")
    public FileEntity audio;
    @Expose
    @SerializedName("rewardSummary")
    public RewardSummaryEntity rewardSummary;
    @SerializedName("reward")
    public RewardEntity rewardEntity;
    @Expose
    @SerializedName("rewarded")
    public int rewarded;
    /*评论排序规则类型，1-时间排序*/
    public int sortType = 2;

    @SerializedName("third")
    public int third;
    @SerializedName("fileList")
    public List<FileEntity> fileList;

    /**
     * topics starts as an empty list so it is not null when the JSON omits topicList; the Parcel
     * constructor replaces it with whatever createTypedArrayList returns, which is null if a null
     * list was written.
     */
    @Expose
    @SerializedName("topicList")
    public List<TopicEntity> topics = new ArrayList<>();
    /**
     * 猜你想问/相关数据
     */
    @Expose
    @SerializedName("relatedData")
    public List<SearchQuesEntity> relatedData = new ArrayList<>();

    @SerializedName("group")
    public GroupSummary group;

    public CaseDetailEntity() {
    }


    public List<FileEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileEntity> fileList) {
        this.fileList = fileList;
    }

    public boolean isHasFollowed() {
        return hasFollowed == 1;
    }

    /**
     * Stores 1 or 0, the values isReport tests for, so setting true reads back as true.
     */
    public void setReport(boolean isReport) {
        this.isReport = isReport ? 1 : 0;
    }

    public boolean isReport() {
        return isReport == 1;
    }

    public boolean isReward() {
        return rewarded == 1;
    }

    /**
     * sortType starts at 2 in its initializer, so this is false until sortType becomes 1, either
     * from a "sortType" JSON key under Gson's default naming or from a Parcel. The no-arg
     * constructor keeps 2 when that key is absent.
     */
    public boolean isTimeSort() {
        return sortType == 1;
    }

    protected CaseDetailEntity(Parcel in) {
        super(in);

        this.id = in.readInt();
        this.userId = in.readInt();
        this.title = in.readString();
        this.insertTime = in.readInt();
        this.modifyTime = in.readInt();
        // readParcelable needs a class loader that can resolve the stored class, so each call
        // passes the loader of the field's declared type; a null written by writeParcelable reads
        // back as null.
        this.contentOne = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentTwo = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentThr = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentFor = in.readParcelable(CaseContent.class.getClassLoader());
        this.counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        this.user = in.readParcelable(UserDetailEntity.class.getClassLoader());
        // Read here, right after user, because writeToParcel writes topics at this same point.
        this.topics = in.createTypedArrayList(TopicEntity.CREATOR);
        this.hasFollowed = in.readInt();
        this.isReport = in.readInt();
        this.relatedData = in.createTypedArrayList(SearchQuesEntity.CREATOR);
        this.audio = in.readParcelable(FileEntity.class.getClassLoader());
        this.rewardSummary = in.readParcelable(RewardSummaryEntity.class.getClassLoader());
        this.rewardEntity = in.readParcelable(RewardEntity.class.getClassLoader());
        this.rewarded = in.readInt();
        this.sortType = in.readInt();

        this.third = in.readInt();
        this.fileList = in.createTypedArrayList(FileEntity.CREATOR);
        this.group = in.readParcelable(GroupSummary.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.title);
        dest.writeInt(this.insertTime);
        dest.writeInt(this.modifyTime);
        dest.writeParcelable(this.contentOne, flags);
        dest.writeParcelable(this.contentTwo, flags);
        dest.writeParcelable(this.contentThr, flags);
        dest.writeParcelable(this.contentFor, flags);
        dest.writeParcelable(this.counterEntity, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.topics);
        dest.writeInt(this.hasFollowed);
        dest.writeInt(this.isReport);
        dest.writeTypedList(this.relatedData);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.rewardSummary, flags);
        dest.writeParcelable(this.rewardEntity, flags);
        dest.writeInt(this.rewarded);
        dest.writeInt(this.sortType);
        dest.writeInt(this.third);
        dest.writeTypedList(this.fileList);
        dest.writeParcelable(this.group, flags);
    }

    public static final Parcelable.Creator<CaseDetailEntity> CREATOR = new Parcelable.Creator<CaseDetailEntity>() {
        @Override
        public CaseDetailEntity createFromParcel(Parcel source) {
            return new CaseDetailEntity(source);
        }

        @Override
        public CaseDetailEntity[] newArray(int size) {
            return new CaseDetailEntity[size];
        }
    };
}
