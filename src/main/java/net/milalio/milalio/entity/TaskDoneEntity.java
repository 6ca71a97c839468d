/*
 * Holds the awards returned once a task is done, taken from the JSON "award" key, and parcels them
 * after DataEntity's part, with AwardEntity.CREATOR rebuilding each element.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskDoneEntity extends DataEntity {
    @SerializedName("award")
    private ArrayList<AwardEntity> award;

    /**
     * Returns the stored list, not a copy; it is null when nothing was parsed or set.
     */
    public ArrayList<AwardEntity> getAward() {
        return award;
    }

    public void setAward(ArrayList<AwardEntity> award) {
        this.award = award;
    }

    @Override
    public String toString() {
        return "TaskDoneEntity{" +
                "award=" + award +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.award);
    }

    public TaskDoneEntity() {
    }

    /**
     * Reads in the order writeToParcel wrote: the DataEntity part first, then the list.
     */
    protected TaskDoneEntity(Parcel in) {
        super(in);
        this.award = in.createTypedArrayList(AwardEntity.CREATOR);
    }

    public static final Parcelable.Creator<TaskDoneEntity> CREATOR = new Parcelable.Creator<TaskDoneEntity>() {
        @Override
        public TaskDoneEntity createFromParcel(Parcel source) {
            return new TaskDoneEntity(source);
        }

        @Override
        public TaskDoneEntity[] newArray(int size) {
            return new TaskDoneEntity[size];
        }
    };
}
