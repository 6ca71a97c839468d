/*
 * Holds one segment's duration and end time, each with a setter, and carries both across a Parcel
 * after the DataEntity fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A pushed segment of a live: how long it ran and when it ended.
 */
public class LivePushSegments extends DataEntity {
    private int duration;
    /**
     * endTime is a long, parcelled with writeLong and readLong, while duration is an int; this
     * class does not fix the units of either.
     */
    private long endTime;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public LivePushSegments() {
    }

    /**
     * Reads super, then the int duration, then the long endTime. Swapping the two reads would
     * misread both values, because they differ in size.
     */
    protected LivePushSegments(Parcel in) {
        super(in);
        this.duration = in.readInt();
        this.endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.duration);
        dest.writeLong(this.endTime);
    }

    /**
     * Lets Android recreate LivePushSegments objects and arrays of them when a parcel is read
     * back.
     */
    public static final Creator<LivePushSegments> CREATOR = new Creator<LivePushSegments>() {
        @Override
        public LivePushSegments createFromParcel(Parcel source) {
            return new LivePushSegments(source);
        }

        @Override
        public LivePushSegments[] newArray(int size) {
            return new LivePushSegments[size];
        }
    };
}
