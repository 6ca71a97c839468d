/*
 * Holds a single server flag, redCardShow, which Gson reads as an integer and isRedCardShow turns
 * into a boolean; the value is parcelled after the parent DataEntity's data.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegisterRedcardEntity extends DataEntity {
    @SerializedName("redCardShow")
    private int redCardShow;

    public boolean isRedCardShow() {
        // Only exactly 1 counts as shown, so 0, 2 and -1 all give false.
        return redCardShow == 1;
    }


    public int getRedCardShow() {
        return redCardShow;
    }

    public void setRedCardShow(int redCardShow) {
        this.redCardShow = redCardShow;
    }

    @Override
    public String toString() {
        return "RegisterRedcardEntity{" +
                "redCardShow=" + redCardShow +
                '}';
    }

    public RegisterRedcardEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, so the Parcel constructor must call super(in)
        // before it reads redCardShow; otherwise every value would shift by one slot.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.redCardShow);
    }

    protected RegisterRedcardEntity(Parcel in) {
        super(in);
        this.redCardShow = in.readInt();
    }

    public static final Parcelable.Creator<RegisterRedcardEntity> CREATOR = new Parcelable.Creator<RegisterRedcardEntity>() {
        @Override
        public RegisterRedcardEntity createFromParcel(Parcel source) {
            return new RegisterRedcardEntity(source);
        }

        @Override
        public RegisterRedcardEntity[] newArray(int size) {
            return new RegisterRedcardEntity[size];
        }
    };
}
