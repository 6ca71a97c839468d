package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VisitorInfoEntity from a Parcel through its protected constructor and creates typed
 * arrays for the Parcelable framework.
 */
final class VisitorInfoEntityCreator implements Parcelable.Creator<VisitorInfoEntity> {
    @Override
    public VisitorInfoEntity createFromParcel(Parcel source) {
        return new VisitorInfoEntity(source);
    }

    @Override
    public VisitorInfoEntity[] newArray(int size) {
        return new VisitorInfoEntity[size];
    }
}
