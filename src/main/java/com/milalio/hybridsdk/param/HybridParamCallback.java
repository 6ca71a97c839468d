/*
 * Parameters for calls that answer the page: a tag name, a callback name, a string payload and a
 * JSON object. The parcel form is tagname, callback, data and then the inherited id, written here
 * directly rather than through the parent. Subclasses that append fields must call super first.
 * callbackData is not in the parcel form, so it is null after unparcelling.
 */
package com.milalio.hybridsdk.param;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Hybrid回调
 */

public class HybridParamCallback extends HybridParam implements Parcelable {
    public String tagname;
    public String callback;
    public String data;
    public JSONObject callbackData;

    public HybridParamCallback() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagname);
        dest.writeString(callback);
        dest.writeString(data);
        dest.writeInt(id);
    }

    public static final Creator<HybridParamCallback> CREATOR = new Creator<HybridParamCallback>() {
        @Override
        public HybridParamCallback createFromParcel(Parcel in) {
            return new HybridParamCallback(in);
        }

        @Override
        public HybridParamCallback[] newArray(int size) {
            return new HybridParamCallback[size];
        }
    };

    protected HybridParamCallback(Parcel in) {
        tagname = in.readString();
        callback = in.readString();
        data = in.readString();
        id = in.readInt();
    }
}
