/*
 * Extends a video item with the viewer's join and report state, an image list, related questions
 * and reward data, filled by Gson from the named JSON keys. The join and report flags arrive as
 * ints, and isJoined and isReported turn them into booleans. The Parcel constructor reads the base
 * item first and then these fields in the order writeToParcel writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsEntity extends VideoItemEntity implements Parcelable {
    /**
     * 是否已经加入
     */
    @SerializedName(value = "isJoin")
    private int isJoin;
    /**
     * 是否已经举报
     */
    @SerializedName(value = "isReport")
    private int isReport;

    @SerializedName("imgList")
    private ArrayList<FileEntity> imgList;
    @Expose
    @SerializedName("relatedData")
    public List<SearchQuesEntity> relatedData = new ArrayList<SearchQuesEntity>();
    @SerializedName("reward")
    public RewardEntity rewardEntity;

    public VideoDetailsEntity() {
    }

    /**
     * Field order here must mirror writeToParcel: isJoin, isReport, imgList, relatedData, then the
     * reward.
     */
    protected VideoDetailsEntity(Parcel in) {
        super(in);
        this.isJoin = in.readInt();
        this.isReport = in.readInt();
        this.imgList = in.createTypedArrayList(FileEntity.CREATOR);
        this.relatedData = in.createTypedArrayList(SearchQuesEntity.CREATOR);
        // The reward may be null, since writeParcelable and readParcelable both allow a null
        // value.
        this.rewardEntity = in.readParcelable(RewardEntity.class.getClassLoader());
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public boolean isJoined() {
        // Any value other than 1, such as 0 or 2, reads as not joined.
        return isJoin == 1;
    }


    public boolean isReported() {
        return isReport == 1;
    }


    public List<SearchQuesEntity> getRelatedData() {
        return relatedData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<FileEntity> getImgList() {
        return imgList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isJoin);
        dest.writeInt(this.isReport);
        dest.writeTypedList(this.imgList);
        dest.writeTypedList(this.relatedData);
        dest.writeParcelable(this.rewardEntity, flags);
    }


    public RewardEntity getRewardEntity() {
        return rewardEntity;
    }

    public static final Creator<VideoDetailsEntity> CREATOR = new Creator<VideoDetailsEntity>() {
        @Override
        public VideoDetailsEntity createFromParcel(Parcel source) {
            return new VideoDetailsEntity(source);
        }

        @Override
        public VideoDetailsEntity[] newArray(int size) {
            return new VideoDetailsEntity[size];
        }
    };

}
