/*
 * Groups the playable file entries of one video by format, with one list each under the JSON keys
 * "flv", "mp4", "m3u8" and "url". Each list starts empty, but its setter or a Parcel holding a
 * null list can replace it with null, so readers should not assume a non-null list. writeToParcel
 * and the Parcel constructor handle the base fields first and then the four lists in the same
 * fixed order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoFileEntity extends DataEntity implements Parcelable {
    /**
     * Gson fills each list from the matching JSON key; a key absent from the JSON leaves the empty
     * default in place.
     */
    @SerializedName("flv")
    private List<VideoFileItemEntity> flvFileList = new ArrayList<>();
    @SerializedName("mp4")
    private List<VideoFileItemEntity> mp4FileList = new ArrayList<>();
    @SerializedName("m3u8")
    private List<VideoFileItemEntity> m3u8FileList = new ArrayList<>();
    @SerializedName("url")
    private List<VideoFileItemEntity> urlFileList = new ArrayList<>();

    public List<VideoFileItemEntity> getFlvFileList() {
        return flvFileList;
    }

    public void setFlvFileList(List<VideoFileItemEntity> flvFileList) {
        this.flvFileList = flvFileList;
    }

    public List<VideoFileItemEntity> getMp4FileList() {
        return mp4FileList;
    }

    public void setMp4FileList(List<VideoFileItemEntity> mp4FileList) {
        this.mp4FileList = mp4FileList;
    }

    public List<VideoFileItemEntity> getM3u8FileList() {
        return m3u8FileList;
    }

    public void setM3u8FileList(List<VideoFileItemEntity> m3u8FileList) {
        this.m3u8FileList = m3u8FileList;
    }

    public List<VideoFileItemEntity> getUrlFileList() {
        return urlFileList;
    }

    public void setUrlFileList(List<VideoFileItemEntity> urlFileList) {
        this.urlFileList = urlFileList;
    }

    protected VideoFileEntity(Parcel in) {
        // Base fields are read before the lists, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        // The four lists are read in the order flv, mp4, m3u8, url; swapping any two would hand
        // entries to the wrong format.
        this.flvFileList = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
        this.mp4FileList = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
        this.m3u8FileList = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
        this.urlFileList = in.createTypedArrayList(VideoFileItemEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must stay in step with the Parcel constructor, which reads the lists back
        // in this same sequence.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.flvFileList);
        dest.writeTypedList(this.mp4FileList);
        dest.writeTypedList(this.m3u8FileList);
        dest.writeTypedList(this.urlFileList);
    }

    public static final Creator<VideoFileEntity> CREATOR = new Creator<VideoFileEntity>() {
        @Override
        public VideoFileEntity createFromParcel(Parcel source) {
            return new VideoFileEntity(source);
        }

        @Override
        public VideoFileEntity[] newArray(int size) {
            return new VideoFileEntity[size];
        }
    };
}
