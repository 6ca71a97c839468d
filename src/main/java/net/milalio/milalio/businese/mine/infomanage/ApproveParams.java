/*
 * Holds the approval form's fields as a string map that screens fill through getParams and pass
 * between activities as a Parcelable. The map is written whole and read back into the empty map
 * that every instance starts with.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证页要提交的字段：各证件图片上传后的地址，以字段名为 key。
 */
public class ApproveParams implements Parcelable {
    private HashMap<String, String> params = new HashMap<>();

    public ApproveParams() {
    }

    protected ApproveParams(Parcel in) {
        // The field initialiser has already run, so readMap fills that empty map, loading values
        // with the class loader of String.
        in.readMap(params, String.class.getClassLoader());
    }

    public Map<String, String> getParams() {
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

    public static final Creator<ApproveParams> CREATOR = new Creator<ApproveParams>() {
        @Override
        public ApproveParams createFromParcel(Parcel source) {
            return new ApproveParams(source);
        }

        @Override
        public ApproveParams[] newArray(int size) {
            return new ApproveParams[size];
        }
    };
}
