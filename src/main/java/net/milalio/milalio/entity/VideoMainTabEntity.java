/*
 * Wraps the list of video tabs that the server sends under "multiList" and passes it between
 * components as a Parcelable. The getter replaces a missing list with an empty one and stores it.
 * The parcel holds only that typed list, which is read back with VideoTabEntity.CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoMainTabEntity extends DataEntity implements Parcelable {
    @SerializedName("multiList")
    private List<VideoTabEntity> videoTabEntities;

    /**
     * Stores an empty list the first time the field is null, so callers can add tabs without a
     * null check.
     */
    public List<VideoTabEntity> getVideoTabEntities() {
        if (videoTabEntities == null) {
            videoTabEntities = new ArrayList<>();
        }
        return videoTabEntities;
    }

    public void setVideoTabEntities(List<VideoTabEntity> videoTabEntities) {
        this.videoTabEntities = videoTabEntities;
    }

    @Override
    public String toString() {
        return "VideoMainTabEntity{" +
                "videoTabEntities=" + videoTabEntities +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the tab list goes into the parcel; a null list is written as null and comes back null
     * from the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.videoTabEntities);
    }

    public VideoMainTabEntity() {
    }

    protected VideoMainTabEntity(Parcel in) {
        this.videoTabEntities = in.createTypedArrayList(VideoTabEntity.CREATOR);
    }

    public static final Creator<VideoMainTabEntity> CREATOR = new Creator<VideoMainTabEntity>() {
        @Override
        public VideoMainTabEntity createFromParcel(Parcel source) {
            return new VideoMainTabEntity(source);
        }

        @Override
        public VideoMainTabEntity[] newArray(int size) {
            return new VideoMainTabEntity[size];
        }
    };
}
