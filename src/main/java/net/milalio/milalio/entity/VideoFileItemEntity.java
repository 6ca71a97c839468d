/*
 * Describes one playable file of a video: its url, a quality code, a size and whether it is the
 * default file. It implements Parcelable itself instead of extending DataEntity. writeToParcel and
 * the protected constructor handle only these four fields, in one fixed order. The is methods turn
 * the raw quality and default codes into booleans for choosing which file to play.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a video in one quality (1 standard, 2 high, 3 super); isDefault marks the one played first.
 */
public class VideoFileItemEntity implements Parcelable {
    private String url;
    private int quality;
    private int size;
    private int isDefault;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public VideoFileItemEntity() {
    }

    /**
     * No superclass part is read, because this class does not extend DataEntity. The four fields
     * come in the order writeToParcel writes them: url, quality, size, isDefault.
     */
    protected VideoFileItemEntity(Parcel in) {
        this.url = in.readString();
        this.quality = in.readInt();
        this.size = in.readInt();
        this.isDefault = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.quality);
        dest.writeInt(this.size);
        dest.writeInt(this.isDefault);
    }

    public static final Parcelable.Creator<VideoFileItemEntity> CREATOR = new Parcelable.Creator<VideoFileItemEntity>() {
        @Override
        public VideoFileItemEntity createFromParcel(Parcel source) {
            return new VideoFileItemEntity(source);
        }

        @Override
        public VideoFileItemEntity[] newArray(int size) {
            return new VideoFileItemEntity[size];
        }
    };

    /**
     * The three quality checks each test one exact value, so a quality outside 1 to 3 makes all of
     * them return false.
     */
    public boolean isStandardClarity() {
        return quality == 1;
    }

    public boolean isHighClarity() {
        return quality == 2;
    }

    public boolean isSuperClarity() {
        return quality == 3;
    }

    /**
     * isDefault has no other getter. Only the value 1 marks the default file, so 0 or any other
     * number is not the default.
     */
    public boolean isDefaultClarity() {
        return isDefault == 1;
    }
}
