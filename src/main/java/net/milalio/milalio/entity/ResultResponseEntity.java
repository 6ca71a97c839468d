/*
 * Wraps a single boolean result from the server, which Gson reads from the key result; when
 * parcelled, the parent DataEntity's data is written first.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultResponseEntity extends DataEntity implements Parcelable {

    @SerializedName("result")
    @Deprecated
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag travels as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
    }

    public ResultResponseEntity() {
    }

    protected ResultResponseEntity(Parcel in) {
        super(in);
        this.result = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ResultResponseEntity> CREATOR = new Parcelable.Creator<ResultResponseEntity>() {
        @Override
        public ResultResponseEntity createFromParcel(Parcel source) {
            return new ResultResponseEntity(source);
        }

        @Override
        public ResultResponseEntity[] newArray(int size) {
            return new ResultResponseEntity[size];
        }
    };
}
