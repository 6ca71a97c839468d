/*
 * Pairs a day's time value with the feathers earned on it, and makes the pair parcelable. The
 * superclass state is written first, then dayTime as a long and integral as an int. The Parcel
 * constructor reads them back in that order, and CREATOR rebuilds instances through it.
 */
package net.milalio.milalio.entity.fentity;

import android.os.Parcel;
import net.milalio.milalio.entity.DataEntity;

/**
 * The feathers earned on a day.
 */
public class FeTimeEntity extends DataEntity {
    private long dayTime;
    private int integral;

    public long getDayTime() {
        return dayTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public FeTimeEntity() {
    }

    /**
     * The long is read before the int because writeToParcel writes it first. Reading the int first
     * would take the wrong bytes for both values.
     */
    protected FeTimeEntity(Parcel in) {
        super(in);
        this.dayTime = in.readLong();
        this.integral = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.dayTime);
        dest.writeInt(this.integral);
    }

    /**
     * Rebuilds instances through the protected constructor, so reads and writes stay in one order.
     */
    public static final Creator<FeTimeEntity> CREATOR = new Creator<FeTimeEntity>() {
        @Override
        public FeTimeEntity createFromParcel(Parcel source) {
            return new FeTimeEntity(source);
        }

        @Override
        public FeTimeEntity[] newArray(int size) {
            return new FeTimeEntity[size];
        }
    };
}
