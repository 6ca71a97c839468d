/*
 * Holds the rewards a live or video received: a count, the total amount and a description of who
 * gave them. It travels as a Parcel through DataEntity. writeToParcel writes the superclass part,
 * then the int count and the two strings, and the protected constructor reads them back in that
 * order. CREATOR is what Android calls to rebuild instances and arrays.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * The rewards (admirations) a live or video got: how many, the amount and who gave them.
 */
public class RewardEntity extends DataEntity {
    private int totalCount;
    /**
     * The total amount is kept as text, not as a number, so a caller that needs arithmetic must
     * parse it first.
     */
    private String totalAmounts;
    private String rewardDescription;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalAmounts() {
        return totalAmounts;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public RewardEntity() {
    }

    /**
     * Reads totalCount as an int and then the two strings, in the same order writeToParcel writes
     * them after the superclass part.
     */
    protected RewardEntity(Parcel in) {
        super(in);
        this.totalCount = in.readInt();
        this.totalAmounts = in.readString();
        this.rewardDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.totalCount);
        dest.writeString(this.totalAmounts);
        dest.writeString(this.rewardDescription);
    }

    public static final Creator<RewardEntity> CREATOR = new Creator<RewardEntity>() {
        @Override
        public RewardEntity createFromParcel(Parcel source) {
            return new RewardEntity(source);
        }

        @Override
        public RewardEntity[] newArray(int size) {
            return new RewardEntity[size];
        }
    };
}
