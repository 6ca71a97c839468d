/*
 * Holds replay data: a count and a list of LiveSegenEntity segments from JSON, plus
 * pushFirstStartTime. That field has no SerializedName, so Gson binds it under its own field name,
 * or it is set through its setter. Parceling writes the base state, then count, segList and
 * pushFirstStartTime, in the order the Parcel constructor reads them back.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveReplayUrlEntity extends DataEntity {

    /**
     * count is stored as received and is not checked against the size of segList here, so the two
     * can differ.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("segList")
    private List<LiveSegenEntity> segList;

    private long pushFirstStartTime;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A null segList, from a missing key or a null list read from a Parcel, is replaced by an
     * empty list kept in the field, so callers can iterate without a null check.
     */
    public List<LiveSegenEntity> getSegList() {
        if (segList == null) {
            segList = new ArrayList<>();
        }
        return segList;
    }

    public void setSegList(List<LiveSegenEntity> segList) {
        this.segList = segList;
    }

    public long getPushFirstStartTime() {
        return pushFirstStartTime;
    }

    public void setPushFirstStartTime(long pushFirstStartTime) {
        this.pushFirstStartTime = pushFirstStartTime;
    }

    @Override
    public String toString() {
        return "LiveReplayUrlEntity{" +
                "count=" + count +
                ", segList=" + segList +
                ", pushFirstStartTime=" + pushFirstStartTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        // writeTypedList accepts null, and the matching createTypedArrayList turns it back into
        // null, which getSegList then replaces.
        dest.writeTypedList(this.segList);
        dest.writeLong(this.pushFirstStartTime);
    }

    public LiveReplayUrlEntity() {
    }

    /**
     * Reads in the same order as writeToParcel, after the base-class state.
     */
    protected LiveReplayUrlEntity(Parcel in) {
        super(in);
        this.count = in.readInt();
        this.segList = in.createTypedArrayList(LiveSegenEntity.CREATOR);
        this.pushFirstStartTime = in.readLong();
    }

    public static final Parcelable.Creator<LiveReplayUrlEntity> CREATOR = new Parcelable.Creator<LiveReplayUrlEntity>() {
        @Override
        public LiveReplayUrlEntity createFromParcel(Parcel source) {
            return new LiveReplayUrlEntity(source);
        }

        @Override
        public LiveReplayUrlEntity[] newArray(int size) {
            return new LiveReplayUrlEntity[size];
        }
    };
}
