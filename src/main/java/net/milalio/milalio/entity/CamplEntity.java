/*
 * Holds one complication's id, name and status and moves them across a Parcel. It writes the
 * inherited DataEntity fields first, then id, name and status in that order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A complication the doctor can pick (status 1 picked).
 */
public class CamplEntity extends DataEntity {
    private int id;
    private String name;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CamplEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with super. A new field must be
     * added at the same place in both methods.
     */
    protected CamplEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.status);
    }

    /**
     * Lets Android rebuild CamplEntity objects, and arrays of them, when a parcel is read back, so
     * they keep their subclass type and picked status.
     */
    public static final Creator<CamplEntity> CREATOR = new Creator<CamplEntity>() {
        @Override
        public CamplEntity createFromParcel(Parcel source) {
            return new CamplEntity(source);
        }

        @Override
        public CamplEntity[] newArray(int size) {
            return new CamplEntity[size];
        }
    };
}
