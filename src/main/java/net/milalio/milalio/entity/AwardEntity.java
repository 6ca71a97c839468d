/*
 * Holds an award's kind and count and carries them across a Parcel: the inherited message and
 * selection flag go first, then type, then num.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * An award of a finished task: its kind (e.g. "feather") and how many.
 */
public class AwardEntity extends DataEntity {
    private String type;
    private int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public AwardEntity() {
    }

    /**
     * Calls super first so the base fields are read before type and num. The read order must stay
     * the same as the write order in writeToParcel, or every later field comes back shifted.
     */
    protected AwardEntity(Parcel in) {
        super(in);
        this.type = in.readString();
        this.num = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeInt(this.num);
    }

    /**
     * Rebuilds an AwardEntity, not a base DataEntity, when the parcel is read back, so the
     * subclass fields are restored.
     */
    public static final Creator<AwardEntity> CREATOR = new Creator<AwardEntity>() {
        @Override
        public AwardEntity createFromParcel(Parcel source) {
            return new AwardEntity(source);
        }

        @Override
        public AwardEntity[] newArray(int size) {
            return new AwardEntity[size];
        }
    };
}
