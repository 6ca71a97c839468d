/*
 * Holds a record that pairs a user id with a weekday value, along with a record id and insert and
 * modify timestamps. Gson fills it from JSON, and it moves between components as a Parcelable.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreeDayEntity extends DataEntity {

    @SerializedName("insertTime")
    private long insertTime;

    @SerializedName("modifyTime")
    private long modifyTime;

    @SerializedName("userId")
    private int userId;

    @SerializedName("id")
    private int id;

    /**
     * Plain int from the JSON "weekday" key; nothing here checks its range.
     */
    @SerializedName("weekday")
    private int weekday;

    public FreeDayEntity() {

    }

    public long getInsertTime() {
        return insertTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Debug text listing all five fields, for example FreeDayEntity{insertTime=0, modifyTime=0,
     * userId=0, id=0, weekday=0} for a fresh instance.
     */
    @Override
    public String toString() {
        return "FreeDayEntity{" +
                "insertTime=" + insertTime +
                ", modifyTime=" + modifyTime +
                ", userId=" + userId +
                ", id=" + id +
                ", weekday=" + weekday +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two longs and then three ints after the superclass state; the Parcel constructor
        // reads the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.insertTime);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.userId);
        dest.writeInt(this.id);
        dest.writeInt(this.weekday);
    }

    /**
     * A Parcel carries no field names, so this read order must mirror writeToParcel exactly.
     */
    protected FreeDayEntity(Parcel in) {
        super(in);
        this.insertTime = in.readLong();
        this.modifyTime = in.readLong();
        this.userId = in.readInt();
        this.id = in.readInt();
        this.weekday = in.readInt();
    }

    public static final Parcelable.Creator<FreeDayEntity> CREATOR = new FreeDayCreator();
}
