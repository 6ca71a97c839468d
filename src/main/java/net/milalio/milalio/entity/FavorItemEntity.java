/*
 * Holds a liker's id, name and type and carries them across a Parcel after the DataEntity fields.
 * describeContents is inherited from DataEntity, which returns 0.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user who liked a doctor circle feed.
 */
public class FavorItemEntity extends DataEntity {

    /**
     * Because id is a long, the parcel code uses writeLong and readLong for it. Using the int
     * variants instead would misalign every field after it.
     */
    private long id;
    private String name;
    private int type;

    public FavorItemEntity() {
    }

    /**
     * Reads super, then id, name and type, the same order writeToParcel uses.
     */
    protected FavorItemEntity(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Recreates FavorItemEntity objects and arrays of them when a parcel is read back.
     */
    public static final Parcelable.Creator<FavorItemEntity> CREATOR = new Parcelable.Creator<FavorItemEntity>() {
        @Override
        public FavorItemEntity createFromParcel(Parcel source) {
            return new FavorItemEntity(source);
        }

        @Override
        public FavorItemEntity[] newArray(int size) {
            return new FavorItemEntity[size];
        }
    };
}
