/*
 * Extends the feed item with question data: deletion and anonymity codes, an audio address,
 * related items, reward info, the adopted flag, a linked group and the comment sort choice. Each
 * int code is read through a helper that matches one exact value. The Parcel form writes the
 * superclass part first and then these eight fields in declaration order, and the Parcel
 * constructor reads them back the same way.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupSummary;

/**
 * 话题（病例、帖子）的实体类
 *
 * @class: QuestionEntity
 * @package: net.milalio.milalio.entity
 */
public class QuestionEntity extends FeedItemEntity {

    /**
     * 是否已删除
     */
    @SerializedName("delFlag")
    public int isDelete;
    /**
     * 音频内容地址
     */
    @Expose
    @SerializedName("audio")
    public String audio;
    /**
     * 梅干相关列表数据
     */
    @Expose
    @SerializedName("relatedData")
    public List<SearchQuesEntity> relatedData = new ArrayList<>();
    /**
     * 1表示非匿名，2表示匿名
     */
    @Expose
    @SerializedName("isAnon")
    public int isAnon = 1;

    /**
     * 梅干详情界面，评论内侧排序类型 1表示时间正序 2表示热度倒序
     */
    public int sortType = 2;
    /**
     * 悬赏奖励
     */
    @SerializedName("reward")
    public RewardEntity rewardEntity;
    /**
     * 0表示未被采纳，1表示已被采纳
     */
    @Expose
    @SerializedName("rewarded")
    public int rewarded;

    /**
     * 梅干关联的群
     */
    @SerializedName("group")
    public GroupSummary group;

    public QuestionEntity() {
    }

    /**
     * Only 2 counts; the default 1 and any other code read as not anonymous.
     */
    public boolean isAnonPublish() {
        return isAnon == 2;
    }

    /**
     * Only 1 gives time order, so the default 2 means the hot order.
     */
    public boolean isTimeSort() {
        return sortType == 1;
    }

    public boolean isReward() {
        return rewarded == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isDelete);
        dest.writeString(this.audio);
        // A null list is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.relatedData);
        dest.writeInt(this.isAnon);
        // sortType has no JSON key but is parcelled, so the chosen order survives passing the
        // entity between components.
        dest.writeInt(this.sortType);
        dest.writeParcelable(this.rewardEntity, flags);
        dest.writeInt(this.rewarded);
        dest.writeParcelable(this.group, flags);
    }

    protected QuestionEntity(Parcel in) {
        super(in);
        this.isDelete = in.readInt();
        this.audio = in.readString();
        // SearchQuesEntity.CREATOR rebuilds each element into a new ArrayList.
        this.relatedData = in.createTypedArrayList(SearchQuesEntity.CREATOR);
        this.isAnon = in.readInt();
        this.sortType = in.readInt();
        this.rewardEntity = in.readParcelable(RewardEntity.class.getClassLoader());
        this.rewarded = in.readInt();
        this.group = in.readParcelable(GroupSummary.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuestionEntity> CREATOR = new Parcelable.Creator<QuestionEntity>() {
        @Override
        public QuestionEntity createFromParcel(Parcel source) {
            return new QuestionEntity(source);
        }

        @Override
        public QuestionEntity[] newArray(int size) {
            return new QuestionEntity[size];
        }
    };
}
