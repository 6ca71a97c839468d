/*
 * Wraps the award returned by opening a red card: an award type and a count, both kept as strings.
 * The outer entity parcels its superclass part and then the nested OpenAward, which has its own
 * CREATOR and no superclass data, so its Parcel form is just type then num.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OpenRedcardEntity extends DataEntity {

    @SerializedName("award")
    private OpenAward award;

    public OpenAward getAward() {
        return award;
    }

    public void setAward(OpenAward award) {
        this.award = award;
    }

    @Override
    public String toString() {
        return "OpenRedcardEntity{" +
                "award=" + award +
                '}';
    }

    /**
     * Static so Gson and the Parcel CREATOR can build it without an outer instance.
     */
    public static class OpenAward implements Parcelable {

        @SerializedName("type")
        private String type;
        /**
         * Kept as a string, so any arithmetic needs parsing by the caller.
         */
        @SerializedName("num")
        private String num;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        @Override
        public String toString() {
            return "OpenAward{" +
                    "type='" + type + '\'' +
                    ", num='" + num + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * No super call here because OpenAward extends nothing; the order type, num must match the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.num);
        }

        public OpenAward() {
        }

        protected OpenAward(Parcel in) {
            this.type = in.readString();
            this.num = in.readString();
        }

        public static final Parcelable.Creator<OpenAward> CREATOR = new Parcelable.Creator<OpenAward>() {
            @Override
            public OpenAward createFromParcel(Parcel source) {
                return new OpenAward(source);
            }

            @Override
            public OpenAward[] newArray(int size) {
                return new OpenAward[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null award is written as a null marker and read back as null.
        dest.writeParcelable(this.award, flags);
    }

    public OpenRedcardEntity() {
    }

    protected OpenRedcardEntity(Parcel in) {
        super(in);
        // The OpenAward class loader lets readParcelable find OpenAward.CREATOR.
        this.award = in.readParcelable(OpenAward.class.getClassLoader());
    }

    public static final Parcelable.Creator<OpenRedcardEntity> CREATOR = new Parcelable.Creator<OpenRedcardEntity>() {
        @Override
        public OpenRedcardEntity createFromParcel(Parcel source) {
            return new OpenRedcardEntity(source);
        }

        @Override
        public OpenRedcardEntity[] newArray(int size) {
            return new OpenRedcardEntity[size];
        }
    };
}
