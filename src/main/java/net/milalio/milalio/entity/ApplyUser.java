/*
 * Describes one applicant as mapped by Gson: record id, status, user details, a countdown and a
 * click flag. autoCount lowers the countdown by one per call and leaves it at zero once reached.
 * The object passes through a Parcel, with the nested user written as a Parcelable.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 申请人
 */
public class ApplyUser extends DataEntity{


    @SerializedName("id")
    private int id;

    @SerializedName("status")
    private int status;

    @SerializedName("user")
    private UserDetailEntity user;

    /**
     * Filled from the JSON key countZero, not countDown; toString also labels it countZero.
     */
    @SerializedName("countZero")
    private int countDown;

    /**
     * Kept as the raw int from the JSON; no boolean view of it is offered.
     */
    @SerializedName("isAllowClick")
    private int isAllowClick;

    public ApplyUser() {
    }

    public void autoCount(){
        // A value of 3 goes to 2, 1 and 0 over three calls and stays 0 on later calls.
        if(countDown!=0){
            countDown--;
        }
    }

    public int getCountDown() {
        return countDown;
    }

    public int getId() {
        return id;
    }

    public int getIsAllowClick() {
        return isAllowClick;
    }

    public int getStatus() {
        return status;
    }

    public UserDetailEntity getUser() {
        return user;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAllowClick(int isAllowClick) {
        this.isAllowClick = isAllowClick;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // isAllowClick is not printed.
        return "ApplyUser{" +
                "id=" + id +
                ", status=" + status +
                ", user=" + user +
                ", countZero=" + countDown +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, status, user, countDown and isAllowClick after the parent data. The
        // constructor reads the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        // The nested user is written with its class name; a null user is written as null and reads
        // back as null.
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.countDown);
        dest.writeInt(this.isAllowClick);
    }

    protected ApplyUser(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.status = in.readInt();
        // UserDetailEntity's class loader is passed so the nested object's class can be found when
        // it is read back.
        this.user = in.readParcelable(UserDetailEntity.class.getClassLoader());
        this.countDown = in.readInt();
        this.isAllowClick = in.readInt();
    }

    public static final Parcelable.Creator<ApplyUser> CREATOR = new ApplyUserCreator();
}
