/*
 * Carries a file's description, name and four int measurements (size, width, height, duration)
 * across Android components as a Parcelable, with no other behavior.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpFileEntity implements Parcelable {
    public String desc;

    public String fileName;

    public int size;

    public int width;

    public int height;

    public int duration;


    public UpFileEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Two strings then four ints; the Parcel constructor must read them in this same order.
        dest.writeString(this.desc);
        dest.writeString(this.fileName);
        dest.writeInt(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
    }

    protected UpFileEntity(android.os.Parcel in) {
        // Reads back in writeToParcel order; swapping any two int reads would silently mix up the
        // measurements.
        this.desc = in.readString();
        this.fileName = in.readString();
        this.size = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
    }

    public static final Creator<UpFileEntity> CREATOR = new Creator<UpFileEntity>() {
        public UpFileEntity createFromParcel(android.os.Parcel source) {
            return new UpFileEntity(source);
        }

        public UpFileEntity[] newArray(int size) {
            return new UpFileEntity[size];
        }
    };
}
