/*
 * Describes one picture by id, URL and seq, filled by Gson and parcelled inside the picList of the
 * news entities through its CREATOR. DataEntity's part goes first, then picId, picUrl and seq, in
 * the same order for reading and writing.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class PicEntity extends DataEntity {
    @SerializedName("picId")
    private int picId;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("seq")
    private int seq;

    public PicEntity() {
    }
    protected PicEntity(Parcel in) {
        super(in);
        picId = in.readInt();
        picUrl = in.readString();
        seq = in.readInt();
    }
    /**
     * Passed to createTypedArrayList by NewsEntity and NewsDetailEntity to rebuild their picture
     * lists element by element.
     */
    public final static Creator<PicEntity> CREATOR = new Creator<PicEntity>() {
        @Override
        public PicEntity createFromParcel(Parcel in) {
            return new PicEntity(in);
        }

        @Override
        public PicEntity[] newArray(int size) {
            return new PicEntity[size];
        }
    };
    public int getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSeq() {
        return seq;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public String toString() {
        // Prints only picId and picUrl, under the label PicListEntity.
        return "PicListEntity{" +
                "picId=" + picId +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.picId);
        dest.writeString(this.picUrl);
        dest.writeInt(this.seq);
    }
}
