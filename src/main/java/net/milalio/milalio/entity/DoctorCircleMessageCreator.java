/*
 * Rebuilds DoctorCircleMessageEntity objects from a Parcel through its protected Parcel
 * constructor, and allocates typed arrays when Android unparcels collections of them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorCircleMessageCreator implements Parcelable.Creator<DoctorCircleMessageEntity> {
    @Override
    public DoctorCircleMessageEntity createFromParcel(Parcel source) {
        return new DoctorCircleMessageEntity(source);
    }

    @Override
    public DoctorCircleMessageEntity[] newArray(int size) {
        return new DoctorCircleMessageEntity[size];
    }
}
