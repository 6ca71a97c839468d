/*
 * Base parameter type holding the integer id of a hybrid request. As a Parcelable its whole parcel
 * form is that one int, written by writeToParcel and read back by the Parcel constructor that
 * CREATOR calls.
 */
package com.milalio.hybridsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hybrid参数
 */

public class HybridParam implements Parcelable {
    // hybrid id
    public int id;

    public HybridParam() {
    }

    protected HybridParam(Parcel in) {
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<HybridParam> CREATOR = new Creator<HybridParam>() {
        @Override
        public HybridParam createFromParcel(Parcel in) {
            return new HybridParam(in);
        }

        @Override
        public HybridParam[] newArray(int size) {
            return new HybridParam[size];
        }
    };
}
