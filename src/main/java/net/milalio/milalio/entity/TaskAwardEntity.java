/*
 * Pairs a task config id, kept as a string, with the list of awards it gives; both are read by
 * Gson and carried as a Parcelable. The Parcel constructor reads the DataEntity part, the id and
 * the award list in the order writeToParcel writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TaskAwardEntity extends DataEntity {
    /**
     * Kept as a String, so the server value is carried as text and never parsed to a number.
     */
    @SerializedName("taskConfigId")
    private String taskConfigId;
    @SerializedName("award")
    private ArrayList<AwardEntity> award;

    public String getTaskConfigId() {
        return taskConfigId;
    }

    public void setTaskConfigId(String taskConfigId) {
        this.taskConfigId = taskConfigId;
    }

    public ArrayList<AwardEntity> getAward() {
        return award;
    }

    public void setAward(ArrayList<AwardEntity> award) {
        this.award = award;
    }

    @Override
    public String toString() {
        return "TaskAwardEntity{" +
                "taskConfigId='" + taskConfigId + '\'' +
                ", award=" + award +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The string goes before the list; swapping these lines requires the same swap in the
        // Parcel constructor.
        dest.writeString(this.taskConfigId);
        dest.writeTypedList(this.award);
    }

    public TaskAwardEntity() {
    }

    protected TaskAwardEntity(Parcel in) {
        super(in);
        this.taskConfigId = in.readString();
        // Awards are rebuilt with AwardEntity.CREATOR, and a null list written by writeTypedList
        // comes back as null.
        this.award = in.createTypedArrayList(AwardEntity.CREATOR);
    }

    public static final Parcelable.Creator<TaskAwardEntity> CREATOR = new Parcelable.Creator<TaskAwardEntity>() {
        @Override
        public TaskAwardEntity createFromParcel(Parcel source) {
            return new TaskAwardEntity(source);
        }

        @Override
        public TaskAwardEntity[] newArray(int size) {
            return new TaskAwardEntity[size];
        }
    };
}
