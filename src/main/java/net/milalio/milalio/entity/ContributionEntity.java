/*
 * Holds a total count and a percent value that Gson decodes from the totalCount and percent keys,
 * and parcels them after the DataEntity part. The percent stays the String the server sent, and
 * nothing here parses or checks it.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContributionEntity extends DataEntity {

    @SerializedName("totalCount")
    private int totalCount;

    /**
     * Kept as text, so whatever format the server uses reaches callers unchanged.
     */
    @SerializedName("percent")
    private String percent;

    public String getPercent() {
        return percent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "ContributionEntity{" +
                "totalCount=" + totalCount +
                ", percent='" + percent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The int-then-String write order must match the constructor's readInt followed by
        // readString.
        dest.writeInt(this.totalCount);
        dest.writeString(this.percent);
    }

    public ContributionEntity() {
    }

    protected ContributionEntity(Parcel in) {
        super(in);
        this.totalCount = in.readInt();
        this.percent = in.readString();
    }

    public static final Parcelable.Creator<ContributionEntity> CREATOR = new Parcelable.Creator<ContributionEntity>() {
        @Override
        public ContributionEntity createFromParcel(Parcel source) {
            return new ContributionEntity(source);
        }

        @Override
        public ContributionEntity[] newArray(int size) {
            return new ContributionEntity[size];
        }
    };
}
