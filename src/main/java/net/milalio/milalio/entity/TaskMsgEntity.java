/*
 * Carries two display flags, checkinShow and taskShow, as the server sends them, as integers, with
 * boolean helpers over them. Both are parceled after DataEntity's part in a fixed order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskMsgEntity extends DataEntity {
    @SerializedName("checkinShow")
    private int checkinShow;//0不显示，1显示
    @SerializedName("taskShow")
    private int taskShow;//0不显示，1显示

    /**
     * True only for exactly 1; 0, and any other value such as 2, give false.
     */
    public boolean isCheckinShow() {
        return checkinShow == 1;
    }

    public int getCheckinShow() {
        return checkinShow;
    }

    public void setCheckinShow(int checkinShow) {
        this.checkinShow = checkinShow;
    }

    /**
     * Follows the same rule as isCheckinShow: only the value 1 means show.
     */
    public boolean isTaskShow() {
        return taskShow == 1;
    }

    public int getTaskShow() {
        return taskShow;
    }

    public void setTaskShow(int taskShow) {
        this.taskShow = taskShow;
    }

    @Override
    public String toString() {
        return "TaskMsgEntity{" +
                "checkinShow=" + checkinShow +
                ", taskShow=" + taskShow +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // checkinShow is written before taskShow, and the Parcel constructor must read them in
        // that order.
        dest.writeInt(this.checkinShow);
        dest.writeInt(this.taskShow);
    }

    public TaskMsgEntity() {
    }

    /**
     * DataEntity reads its part first, then the two ints come back in write order.
     */
    protected TaskMsgEntity(Parcel in) {
        super(in);
        this.checkinShow = in.readInt();
        this.taskShow = in.readInt();
    }

    public static final Parcelable.Creator<TaskMsgEntity> CREATOR = new Parcelable.Creator<TaskMsgEntity>() {
        @Override
        public TaskMsgEntity createFromParcel(Parcel source) {
            return new TaskMsgEntity(source);
        }

        @Override
        public TaskMsgEntity[] newArray(int size) {
            return new TaskMsgEntity[size];
        }
    };
}
