/*
 * Payment parameters adding a payInfo string to the callback fields. The parcel form is the
 * parent's four values followed by payInfo, written by writeToParcel and read back in the same
 * order by the Parcel constructor. That constructor is the only one and is reached through
 * CREATOR.
 */
package com.milalio.hybridsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hybrid支付信息
 */

public class HybridParamPayInfo extends HybridParamCallback {
    public String payInfo;

    protected HybridParamPayInfo(Parcel in) {
        super(in);
        payInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(payInfo);
    }

    public static final Creator<HybridParamPayInfo> CREATOR = new Creator<HybridParamPayInfo>() {
        @Override
        public HybridParamPayInfo createFromParcel(Parcel in) {
            return new HybridParamPayInfo(in);
        }

        @Override
        public HybridParamPayInfo[] newArray(int size) {
            return new HybridParamPayInfo[size];
        }
    };
}
