/*
 * Carries a task description and its feather reward, and lets it cross Android component
 * boundaries as a Parcel. writeToParcel writes the DataEntity state first, then describe, then
 * integral, and the Parcel constructor reads them back in that same order. CREATOR is what
 * rebuilds instances on the receiving side.
 */
package net.milalio.milalio.entity.fentity;

import android.os.Parcel;
import net.milalio.milalio.entity.DataEntity;

/**
 * A feather task: what to do and the feathers it earns.
 */
public class FeTaskEntity extends DataEntity {
    private String describe;
    private int integral;

    public String getDescribe() {
        return describe;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public FeTaskEntity() {
    }

    /**
     * The reads must mirror writeToParcel exactly: superclass data, then the string, then the int.
     * Swapping any two would misread every field after them.
     */
    protected FeTaskEntity(Parcel in) {
        super(in);
        this.describe = in.readString();
        this.integral = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.describe);
        dest.writeInt(this.integral);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. It delegates to the
     * protected constructor.
     */
    public static final Creator<FeTaskEntity> CREATOR = new Creator<FeTaskEntity>() {
        @Override
        public FeTaskEntity createFromParcel(Parcel source) {
            return new FeTaskEntity(source);
        }

        @Override
        public FeTaskEntity[] newArray(int size) {
            return new FeTaskEntity[size];
        }
    };
}
