/*
 * Holds one application record, read from JSON through Gson's @SerializedName keys, and passes it
 * between Android components as a Parcelable. The applicant and the target group are nested
 * parcelables. A record parcels the base-class state first and then its own four fields, and the
 * Parcel constructor reads them back in that same order.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public class ApplyInfoEntity extends DataEntity {

    // 申请的状态
    private int applyStatus;
    @SerializedName("content")
    private String applyInfo;

    // 申请人
    @SerializedName("from")
    private UserDetailEntity applyer;
    // 目标群组
    @SerializedName("group")
    private GroupInfoEntity targetGroup;

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public UserDetailEntity getApplyer() {
        return applyer;
    }

    public void setApplyer(UserDetailEntity applyer) {
        this.applyer = applyer;
    }

    public GroupInfoEntity getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(GroupInfoEntity targetGroup) {
        this.targetGroup = targetGroup;
    }

    @Override
    public String toString() {
        return "ApplyInfoEntity{" +
                ", applyStatus=" + applyStatus +
                ", applyInfo='" + applyInfo + '\'' +
                ", applyer=" + applyer +
                ", targetGroup=" + targetGroup +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes the base-class state first, then these fields in the order the Parcel constructor
     * reads them. Adding or reordering a field here needs the same change there, or every later
     * value is read from the wrong position.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.applyStatus);
        dest.writeString(this.applyInfo);
        dest.writeParcelable(this.applyer, flags);
        dest.writeParcelable(this.targetGroup, flags);
    }

    public ApplyInfoEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Each nested object is resolved with its own
     * class's loader so that its CREATOR can be found, and a null written by writeParcelable comes
     * back as null.
     */
    protected ApplyInfoEntity(Parcel in) {
        super(in);
        this.applyStatus = in.readInt();
        this.applyInfo = in.readString();
        this.applyer = in.readParcelable(UserDetailEntity.class.getClassLoader());
        this.targetGroup = in.readParcelable(GroupInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ApplyInfoEntity> CREATOR =
            new Parcelable.Creator<ApplyInfoEntity>() {
                @Override public ApplyInfoEntity createFromParcel(Parcel source) {
                    return new ApplyInfoEntity(source);
                }

                @Override public ApplyInfoEntity[] newArray(int size) {
                    return new ApplyInfoEntity[size];
                }
            };
}
