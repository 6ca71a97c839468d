/*
 * Holds a reward total and its description text, filled by Gson from totalCount and
 * rewardDescription and parcelled after the parent DataEntity's data.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RewardSummaryEntity extends DataEntity {

    /**
     * Stays 0 when the key is absent from the JSON, and the getter cannot tell that apart from a
     * real total of zero.
     */
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("rewardDescription")
    private String rewardDescription;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public RewardSummaryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is parent data, totalCount, then rewardDescription. The Parcel constructor
        // reads in that same order, and a null description comes back as null.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.totalCount);
        dest.writeString(this.rewardDescription);
    }

    protected RewardSummaryEntity(Parcel in) {
        super(in);
        this.totalCount = in.readInt();
        this.rewardDescription = in.readString();
    }

    public static final Parcelable.Creator<RewardSummaryEntity> CREATOR = new Parcelable.Creator<RewardSummaryEntity>() {
        @Override
        public RewardSummaryEntity createFromParcel(Parcel source) {
            return new RewardSummaryEntity(source);
        }

        @Override
        public RewardSummaryEntity[] newArray(int size) {
            return new RewardSummaryEntity[size];
        }
    };
}
