/*
 * Holds the feed post that a doctor-circle message refers to: its id, text and image address. Gson
 * fills it from JSON, and it moves between components as a Parcelable.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DoctorCircleWrapperEntity extends DataEntity {
    /**
     * Filled from the JSON key "feedId", not "id", and stored as an int.
     */
    @SerializedName("feedId")
    private int id;

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String imageUrl;

    public DoctorCircleWrapperEntity() {

    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Reads id, content and imageUrl after the superclass state, in writeToParcel's order; the
     * strings may come back null.
     */
    public DoctorCircleWrapperEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.content = in.readString();
        this.imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested "feed" field of DoctorCircleMessageEntity is rebuilt through this creator by
     * readParcelable.
     */
    public static final Parcelable.Creator<DoctorCircleWrapperEntity> CREATOR = new DoctorCircleWrapperCreator();

}
