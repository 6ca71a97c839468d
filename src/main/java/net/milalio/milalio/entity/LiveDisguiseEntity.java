/*
 * Holds two lists of video file items, read from the JSON keys live and trailer, and passes them
 * through a Parcel after the parent's data. Both getters return the raw fields, so either list may
 * be null.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDisguiseEntity extends DataEntity implements Parcelable {
    @SerializedName("live")
    private List<VideoFileItemEntity> live;
    @SerializedName("trailer")
    private List<VideoFileItemEntity> trailer;

    public List<VideoFileItemEntity> getLive() {
        return live;
    }

    public List<VideoFileItemEntity> getTrailer() {
        return trailer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // live is written before trailer, and the private constructor reads them in that same
        // order.
        dest.writeTypedList(this.live);
        dest.writeTypedList(this.trailer);
    }

    public LiveDisguiseEntity() {
    }

    private LiveDisguiseEntity(Parcel in) {
        super(in);
        this.live = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
        this.trailer = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
    }

    /**
     * Android rebuilds instances through this field, which calls the private Parcel constructor.
     */
    public static final Parcelable.Creator<LiveDisguiseEntity> CREATOR = new Parcelable.Creator<LiveDisguiseEntity>() {
        @Override
        public LiveDisguiseEntity createFromParcel(Parcel source) {
            return new LiveDisguiseEntity(source);
        }

        @Override
        public LiveDisguiseEntity[] newArray(int size) {
            return new LiveDisguiseEntity[size];
        }
    };
}
