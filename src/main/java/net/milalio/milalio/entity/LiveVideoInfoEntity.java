/*
 * Holds one recording file's address, with a getter and a setter, and carries it across a Parcel
 * after the DataEntity fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A file of a live's recording.
 */
public class LiveVideoInfoEntity extends DataEntity {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public LiveVideoInfoEntity() {
    }

    /**
     * Super must be read first because DataEntity wrote its message and selection byte before
     * fileUrl; otherwise fileUrl would receive the message.
     */
    protected LiveVideoInfoEntity(Parcel in) {
        super(in);
        this.fileUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fileUrl);
    }

    /**
     * Rebuilds LiveVideoInfoEntity objects, so the address comes back inside an object of this
     * type.
     */
    public static final Creator<LiveVideoInfoEntity> CREATOR = new Creator<LiveVideoInfoEntity>() {
        @Override
        public LiveVideoInfoEntity createFromParcel(Parcel source) {
            return new LiveVideoInfoEntity(source);
        }

        @Override
        public LiveVideoInfoEntity[] newArray(int size) {
            return new LiveVideoInfoEntity[size];
        }
    };
}
