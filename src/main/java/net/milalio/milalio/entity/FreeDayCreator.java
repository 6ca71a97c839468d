/*
 * Recreates FreeDayEntity instances from a Parcel through its protected constructor, and allocates
 * typed arrays.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FreeDayCreator implements Parcelable.Creator<FreeDayEntity> {
    @Override
    public FreeDayEntity createFromParcel(Parcel source) {
        return new FreeDayEntity(source);
    }

    @Override
    public FreeDayEntity[] newArray(int size) {
        return new FreeDayEntity[size];
    }
}
