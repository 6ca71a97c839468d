package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets the Parcelable framework rebuild VisitCountEntity through its protected Parcel constructor
 * and allocate typed arrays of it.
 */
final class VisitCountEntityCreator implements Parcelable.Creator<VisitCountEntity> {
    @Override
    public VisitCountEntity createFromParcel(Parcel source) {
        return new VisitCountEntity(source);
    }

    @Override
    public VisitCountEntity[] newArray(int size) {
        return new VisitCountEntity[size];
    }
}
