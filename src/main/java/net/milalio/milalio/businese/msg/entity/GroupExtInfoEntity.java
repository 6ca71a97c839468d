/*
 * Parcelable holder for two JSON values, a URL string and a numeric id. Unlike the other entities
 * here it does not extend DataEntity, so its parcel holds only these two fields.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupExtInfoEntity implements Parcelable {

    @SerializedName("ecasemUrl") private String ecasemUrl;
    @SerializedName("pid") private long pid;

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The string is written before the long, and the Parcel constructor must read them in the same
     * order. A null URL round-trips as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ecasemUrl);
        dest.writeLong(this.pid);
    }

    public GroupExtInfoEntity() {
    }

    protected GroupExtInfoEntity(Parcel in) {
        this.ecasemUrl = in.readString();
        this.pid = in.readLong();
    }

    public String getEcasemUrl() {
        return ecasemUrl;
    }

    public void setEcasemUrl(String ecasemUrl) {
        this.ecasemUrl = ecasemUrl;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public static final Creator<GroupExtInfoEntity> CREATOR = new Creator<GroupExtInfoEntity>() {
        @Override public GroupExtInfoEntity createFromParcel(Parcel source) {
            return new GroupExtInfoEntity(source);
        }

        @Override public GroupExtInfoEntity[] newArray(int size) {
            return new GroupExtInfoEntity[size];
        }
    };
}
