/*
 * Wraps the list of expert users returned under the JSON key users and parcels it after the parent
 * DataEntity's data.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpertEntity extends DataEntity {

    @SerializedName("users")
    private List<UserDetailEntity> expertList;

    /**
     * Null when the parsed JSON had no users key.
     */
    public List<UserDetailEntity> getExpertList() {
        return expertList;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ExpertEntity setExpertList(List<UserDetailEntity> expertList) {
        this.expertList = expertList;
        return this;
    }



    @Override
    public String toString() {
        return "ExpertEntity{" +
                "expertList=" + expertList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each UserDetailEntity is written with its own writeToParcel. The Parcel constructor
        // rebuilds the list with UserDetailEntity.CREATOR at the same position, after super(in).
        dest.writeTypedList(this.expertList);
    }

    public ExpertEntity() {
    }

    protected ExpertEntity(Parcel in) {
        super(in);
        this.expertList = in.createTypedArrayList(UserDetailEntity.CREATOR);
    }

    public static final Parcelable.Creator<ExpertEntity> CREATOR = new Parcelable.Creator<ExpertEntity>() {
        @Override
        public ExpertEntity createFromParcel(Parcel source) {
            return new ExpertEntity(source);
        }

        @Override
        public ExpertEntity[] newArray(int size) {
            return new ExpertEntity[size];
        }
    };
}
