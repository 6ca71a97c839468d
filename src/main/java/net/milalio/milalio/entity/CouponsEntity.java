/*
 * Carries a coupon count read from JSON by Gson and passes it between Android components as a
 * Parcelable, appending the count after whatever the parent DataEntity writes.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponsEntity extends DataEntity implements Parcelable {


    @Expose
    @SerializedName("couponNum")
    private int couponNum;

    public CouponsEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first so the Parcel constructor, which calls super(in) before
        // readInt, reads the fields back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.couponNum);
    }

    protected CouponsEntity(Parcel in) {
        super(in);
        this.couponNum = in.readInt();
    }

    public static final Parcelable.Creator<CouponsEntity> CREATOR = new Parcelable.Creator<CouponsEntity>() {
        @Override
        public CouponsEntity createFromParcel(Parcel source) {
            return new CouponsEntity(source);
        }

        @Override
        public CouponsEntity[] newArray(int size) {
            return new CouponsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
}
