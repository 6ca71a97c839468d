/*
 * Holds one news entry with its picture list, as received through Gson, and parcels it for passing
 * between Android components. The JSON key id lands in entityId. entityTime is a long, so the
 * Parcel constructor and writeToParcel use readLong and writeLong for it. Both parcel methods
 * handle the DataEntity part first and then the same field order, and the two must stay in step.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsEntity extends DataEntity {
    /**
     * Mapped from the JSON key id, so renaming this field does not change parsing, but changing
     * the annotation does.
     */
    @SerializedName("id")
    private int entityId;
    @SerializedName("subhead")
    private String subhead;
    @SerializedName("channelName")
    private String channelName;
    @SerializedName("rnum")
    private int rnum;
    @SerializedName("cnum")
    private int cnum;
    /**
     * Kept as a long and read and written as a long in the parcel; getEntityTime returns it
     * unchanged.
     */
    @SerializedName("entityTime")
    private long entityTime;
    @SerializedName("picList")
    private List<PicEntity> picList;

    public NewsEntity() {
    }

    protected NewsEntity(Parcel in) {
        super(in);
        entityId = in.readInt();
        subhead = in.readString();
        channelName = in.readString();
        rnum = in.readInt();
        cnum = in.readInt();
        entityTime = in.readLong();
        // Rebuilt through PicEntity.CREATOR; a null list written by writeTypedList is read back as
        // null.
        picList = in.createTypedArrayList(PicEntity.CREATOR);
    }

    public final static Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel in) {
            return new NewsEntity(in);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };

    public String getChannelName() {
        return channelName;
    }

    public int getCnum() {
        return cnum;
    }

    public int getEntityId() {
        return entityId;
    }

    public long getEntityTime() {
        return entityTime;
    }

    public List<PicEntity> getPicList() {
        return picList;
    }

    public int getRnum() {
        return rnum;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setEntityTime(long entityTime) {
        this.entityTime = entityTime;
    }

    public void setPicList(List<PicEntity> picList) {
        this.picList = picList;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    @Override
    public String toString() {
        // entityTime is left out of this text.
        return "NewsEntity{" +
                "entityId=" + entityId +
                ", subhead='" + subhead + '\'' +
                ", channelName='" + channelName + '\'' +
                ", rnum=" + rnum +
                ", cnum=" + cnum +
                ", picList=" + picList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order is the contract for the Parcel constructor: entityId, subhead, channelName,
        // rnum, cnum, entityTime, picList.
        dest.writeInt(this.entityId);
        dest.writeString(this.subhead);
        dest.writeString(this.channelName);
        dest.writeInt(this.rnum);
        dest.writeInt(this.cnum);
        dest.writeLong(this.entityTime);
        dest.writeTypedList(this.picList);
    }
}
