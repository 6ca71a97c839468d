/*
 * Holds two account-binding flags that Gson fills as 0/1 integers from the "wechat" and "qq" JSON
 * keys, shows them to callers as booleans, and carries them through an Android Parcel after the
 * parent DataEntity's own data.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 绑定第三方
 */
public class ThirdParty extends DataEntity implements Parcelable {

    /**
     * wechat : 0
     * qq : 1
     */

    @Expose
    @SerializedName("wechat")
    private int wechat;
    @Expose
    @SerializedName("qq")
    private int qq;

    /**
     * Only a stored 1 reads as true; 0 and any other integer from the server read as false.
     */
    public boolean getWechat() {
        return wechat == 1;
    }

    /**
     * Stores the integer form back, so the field keeps the 0/1 encoding that JSON uses.
     */
    public void setWechat(boolean wechat) {
        this.wechat = wechat ? 1 : 0;
    }

    public boolean getQQ() {
        return qq == 1;

    }

    public void setQQ(boolean qQ) {
        this.qq = qQ ? 1 : 0;
    }

    public ThirdParty() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These writes must stay in the same order as the reads in the Parcel constructor, after
        // super's data; swapping one side swaps wechat and qq on the way back.
        dest.writeInt(this.wechat);
        dest.writeInt(this.qq);
    }

    protected ThirdParty(Parcel in) {
        super(in);
        this.wechat = in.readInt();
        this.qq = in.readInt();
    }

    public static final Parcelable.Creator<ThirdParty> CREATOR = new Parcelable.Creator<ThirdParty>() {
        @Override
        public ThirdParty createFromParcel(Parcel source) {
            return new ThirdParty(source);
        }

        @Override
        public ThirdParty[] newArray(int size) {
            return new ThirdParty[size];
        }
    };
}
