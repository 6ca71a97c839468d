/*
 * Models a user's wallet record from JSON: ids, frozen and available balances as doubles, insert
 * and modify timestamps as longs, and status and frozen flags as ints. Its only declared
 * constructor reads a Parcel, and WalletEntityCreator calls it when the platform unparcels.
 * writeToParcel and that constructor share one fixed sequence after the superclass part: int, int,
 * double, double, long, long, int, int. Adding a field means inserting it at the same place on
 * both sides.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//钱包实体
public class WalletEntity extends DataEntity {


    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("frozenMoney")
    private double frozenMoney;

    @Expose
    @SerializedName("availableMoney")
    private double availableMoney;

    @Expose
    @SerializedName("insertTime")
    private long insertTime;

    @Expose
    @SerializedName("modifyTime")
    private long modifyTime;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Kept as the raw int, and getIsFrozen returns that number as is. No boolean accessor turns it
     * into true or false.
     */
    @Expose
    @SerializedName("isFrozen")
    private int isFrozen;

    /**
     * Reads back in the exact type sequence writeToParcel uses. readDouble and readLong each
     * consume 8 bytes and readInt 4, so a mismatch shifts every later field.
     */
    protected WalletEntity(Parcel in) {
        super(in);

        this.id = in.readInt();
        this.userId = in.readInt();
        this.frozenMoney = in.readDouble();
        this.availableMoney = in.readDouble();
        this.insertTime = in.readLong();

        this.modifyTime = in.readLong();
        this.status = in.readInt();
        this.isFrozen = in.readInt();
    }

    public static final Parcelable.Creator<WalletEntity> CREATOR =
            new WalletEntityCreator();


    public double getAvailableMoney() {
        return availableMoney;
    }

    public double getFrozenMoney() {
        return frozenMoney;
    }

    public int getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getIsFrozen() {
        return isFrozen;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvailableMoney(double availableMoney) {
        this.availableMoney = availableMoney;
    }

    public void setFrozenMoney(double frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsFrozen(int isFrozen) {
        this.isFrozen = isFrozen;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(this.id);
        out.writeInt(this.userId);
        out.writeDouble(this.frozenMoney);
        out.writeDouble(this.availableMoney);
        out.writeLong(this.insertTime);

        out.writeLong(this.modifyTime);
        out.writeInt(this.status);
        out.writeInt(this.isFrozen);
    }
}
