/*
 * Holds one video of a course catalogue: its ids, title, duration text and a downloadable code,
 * plus the list's download status and selection. All fields are parcelable through DataEntity.
 * writeToParcel and the protected constructor keep one fixed order, and the boolean travels as a
 * byte. isDownloadable turns the raw code into a yes or no, and CREATOR rebuilds instances and
 * arrays.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A video of a course's catalogue; downloadStatus and select are the list's state.
 */
public class VideoChildCatalogEntity extends DataEntity {
    private int id;
    private int videoId;
    private String title;
    private String videoDuration;
    private int downloadable;
    /**
     * downloadStatus and select are list state, yet both are written to the Parcel, so they
     * survive a trip between screens.
     */
    private int downloadStatus;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public int getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(int downloadable) {
        this.downloadable = downloadable;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public VideoChildCatalogEntity() {
    }

    /**
     * The order after the superclass part must match writeToParcel exactly: the ints id and
     * videoId, two strings, two ints, then the selection byte.
     */
    protected VideoChildCatalogEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.videoId = in.readInt();
        this.title = in.readString();
        this.videoDuration = in.readString();
        this.downloadable = in.readInt();
        this.downloadStatus = in.readInt();
        // The boolean travels as a byte. writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.select = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.videoDuration);
        dest.writeInt(this.downloadable);
        dest.writeInt(this.downloadStatus);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public static final Creator<VideoChildCatalogEntity> CREATOR = new Creator<VideoChildCatalogEntity>() {
        @Override
        public VideoChildCatalogEntity createFromParcel(Parcel source) {
            return new VideoChildCatalogEntity(source);
        }

        @Override
        public VideoChildCatalogEntity[] newArray(int size) {
            return new VideoChildCatalogEntity[size];
        }
    };

    /**
     * Only the exact value 1 counts as downloadable; 0, 2 or any other number returns false.
     */
    public boolean isDownloadable() {
        return downloadable == 1;
    }
}
