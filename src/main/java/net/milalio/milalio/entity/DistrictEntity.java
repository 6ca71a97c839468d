/*
 * Represents one district entry with a name, a numeric id and an isletter value from JSON, plus a
 * selection flag set through a constructor or setIsSeleted. Identity is the id alone: equals and
 * hashCode ignore the name, isletter and the selection flag, so collections treat two entries with
 * the same id as one. The selection flag is parceled as a single byte, so it survives transfer
 * along with the decoded fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 省市区实体entity
 */

public class DistrictEntity extends DataEntity {


    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("isletter")
    private int isletter;

    /**
     * Defaults to false; the two-argument constructor leaves it false, while the three-argument
     * one sets it explicitly.
     */
    private boolean isSeleted = false;

    public DistrictEntity() {
    }

    public DistrictEntity(String name, boolean isSeleted, int id) {
        this.name = name;
        this.isSeleted = isSeleted;
        this.id = id;
    }

    public DistrictEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIsletter() {
        return isletter;
    }

    public String getName() {
        return name;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }

    public void setIsletter(int isletter) {
        this.isletter = isletter;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DistrictEntity{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", isletter=" + isletter +
                ", isSeleted=" + isSeleted +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // With instanceof, a subclass instance can equal a DistrictEntity; for example, new
        // DistrictEntity("A", 5) equals new DistrictEntity("B", 5), so a list's contains or
        // indexOf matches either one.
        if (o instanceof DistrictEntity) {
            int id = ((DistrictEntity) o).getId();

            return id == getId();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which also compares only ids.
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.isletter);
        // The boolean goes out as 1 or 0, and the constructor maps any non-zero byte back to true.
        dest.writeByte(this.isSeleted ? (byte) 1 : (byte) 0);
    }

    protected DistrictEntity(Parcel in) {
        super(in);
        this.name = in.readString();
        this.id = in.readInt();
        this.isletter = in.readInt();
        this.isSeleted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DistrictEntity> CREATOR = new Parcelable.Creator<DistrictEntity>() {
        @Override
        public DistrictEntity createFromParcel(Parcel source) {
            return new DistrictEntity(source);
        }

        @Override
        public DistrictEntity[] newArray(int size) {
            return new DistrictEntity[size];
        }
    };
}
