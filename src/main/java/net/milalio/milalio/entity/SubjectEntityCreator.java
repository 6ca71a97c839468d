package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SubjectEntity from a Parcel through its protected constructor and creates typed arrays
 * for the Parcelable framework.
 */
final class SubjectEntityCreator implements Parcelable.Creator<SubjectEntity> {
    @Override
    public SubjectEntity createFromParcel(Parcel source) {
        return new SubjectEntity(source);
    }

    @Override
    public SubjectEntity[] newArray(int size) {
        return new SubjectEntity[size];
    }
}
