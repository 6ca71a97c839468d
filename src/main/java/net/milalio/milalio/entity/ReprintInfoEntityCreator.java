package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets the Parcelable framework rebuild ReprintInfoEntity through its protected Parcel constructor
 * and create typed arrays of it.
 */
final class ReprintInfoEntityCreator implements Parcelable.Creator<ReprintInfoEntity> {
    @Override
    public ReprintInfoEntity createFromParcel(Parcel source) {
        return new ReprintInfoEntity(source);
    }

    @Override
    public ReprintInfoEntity[] newArray(int size) {
        return new ReprintInfoEntity[size];
    }
}
