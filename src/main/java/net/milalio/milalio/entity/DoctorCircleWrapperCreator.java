/*
 * Rebuilds DoctorCircleWrapperEntity objects from a Parcel through its public Parcel constructor,
 * and supplies typed arrays when Android unparcels collections of them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorCircleWrapperCreator implements Parcelable.Creator<DoctorCircleWrapperEntity> {
    @Override
    public DoctorCircleWrapperEntity createFromParcel(Parcel source) {
        return new DoctorCircleWrapperEntity(source);
    }

    @Override
    public DoctorCircleWrapperEntity[] newArray(int size) {
        return new DoctorCircleWrapperEntity[size];
    }
}
