/*
 * Holds the basic-info form's fields as a string map that screens fill and later submit, and
 * passes them between activities as a Parcelable. Writing puts the whole map into the parcel, and
 * reading fills the instance's own empty map.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本信息页要提交的字段（字段名 -> 值）。toMap 返回的就是这份 map 本身，页面改动后再提交时读到的是同一份。
 */
public class BaseInfoParams implements Parcelable {
    private HashMap<String, String> params = new HashMap<>();

    public BaseInfoParams() {
    }

    protected BaseInfoParams(Parcel in) {
        // Field initialisers run before this body, so readMap adds into the fresh empty map and
        // does not meet a null field.
        in.readMap(params, String.class.getClassLoader());
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> toMap() {
        return params;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(params);
    }

    public static final Creator<BaseInfoParams> CREATOR = new Creator<BaseInfoParams>() {
        @Override
        public BaseInfoParams createFromParcel(Parcel source) {
            return new BaseInfoParams(source);
        }

        @Override
        public BaseInfoParams[] newArray(int size) {
            return new BaseInfoParams[size];
        }
    };
}
