/*
 * Rebuilds CircleCategoryEntity objects from a Parcel through its Parcel constructor and makes
 * arrays of them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CircleCategoryEntityCreator implements Parcelable.Creator<CircleCategoryEntity> {
    @Override
    public CircleCategoryEntity createFromParcel(Parcel source) {
        return new CircleCategoryEntity(source);
    }

    @Override
    public CircleCategoryEntity[] newArray(int size) {
        // New array slots are null until filled.
        return new CircleCategoryEntity[size];
    }
}
