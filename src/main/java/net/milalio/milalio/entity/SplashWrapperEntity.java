/*
 * Wraps the splash lists for two platforms, taken from the "android" and "ios" JSON keys, and
 * parcels both after DataEntity's part. The Android list is written and read first, then the iOS
 * one, and both sides must keep that order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashWrapperEntity extends DataEntity {
    @SerializedName("android")
    public List<SplashEntity> splashEntityList;
    @SerializedName("ios")
    public List<SplashEntity> iosSplashEntityList;

    public SplashWrapperEntity() {
    }

    /**
     * Defers to DataEntity instead of returning a constant.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(splashEntityList);
        dest.writeTypedList(iosSplashEntityList);
    }

    /**
     * Each list is rebuilt with SplashEntity.CREATOR, so its elements come back as SplashEntity
     * instances.
     */
    protected SplashWrapperEntity(Parcel in) {
        super(in);
        this.splashEntityList = in.createTypedArrayList(SplashEntity.CREATOR);
        this.iosSplashEntityList = in.createTypedArrayList(SplashEntity.CREATOR);
    }

    public static final Parcelable.Creator<SplashWrapperEntity> CREATOR = new Parcelable.Creator<SplashWrapperEntity>() {
        @Override
        public SplashWrapperEntity createFromParcel(Parcel source) {
            return new SplashWrapperEntity(source);
        }

        @Override
        public SplashWrapperEntity[] newArray(int size) {
            return new SplashWrapperEntity[size];
        }
    };
}
