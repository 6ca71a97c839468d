/*
 * Holds a live stream's play address and an orientation code and carries them across a Parcel
 * after the DataEntity fields. The address has no setter, so it is filled from outside these
 * methods or from a parcel.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * Where a live stream is played from and how it is oriented.
 */
public class LivePlayUrlsEntity extends DataEntity {
    private String rtmpUrl;
    private int orientation;

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public LivePlayUrlsEntity() {
    }

    /**
     * Reads super, then rtmpUrl, then orientation, matching writeToParcel. Orientation is an int
     * whose values are not checked here.
     */
    protected LivePlayUrlsEntity(Parcel in) {
        super(in);
        this.rtmpUrl = in.readString();
        this.orientation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.rtmpUrl);
        dest.writeInt(this.orientation);
    }

    /**
     * Rebuilds LivePlayUrlsEntity objects, not base DataEntity ones, when a parcel is read back.
     */
    public static final Creator<LivePlayUrlsEntity> CREATOR = new Creator<LivePlayUrlsEntity>() {
        @Override
        public LivePlayUrlsEntity createFromParcel(Parcel source) {
            return new LivePlayUrlsEntity(source);
        }

        @Override
        public LivePlayUrlsEntity[] newArray(int size) {
            return new LivePlayUrlsEntity[size];
        }
    };
}
