/*
 * Holds a list of task awards from the JSON "list" key and parcels it after DataEntity's part,
 * reading the elements back with TaskAwardEntity.CREATOR in the order they were written.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncTaskEntity extends DataEntity {
    @SerializedName("list")
    private ArrayList<TaskAwardEntity> list;

    /**
     * Returns the stored list, not a copy; it is null if the JSON had no "list" key and nothing
     * set it.
     */
    public ArrayList<TaskAwardEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TaskAwardEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "SyncTaskEntity{" +
                "list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
    }

    public SyncTaskEntity() {
    }

    /**
     * DataEntity reads first, matching writeToParcel, then the typed list follows.
     */
    protected SyncTaskEntity(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(TaskAwardEntity.CREATOR);
    }

    public static final Parcelable.Creator<SyncTaskEntity> CREATOR = new Parcelable.Creator<SyncTaskEntity>() {
        @Override
        public SyncTaskEntity createFromParcel(Parcel source) {
            return new SyncTaskEntity(source);
        }

        @Override
        public SyncTaskEntity[] newArray(int size) {
            return new SyncTaskEntity[size];
        }
    };
}
