/*
 * Rebuilds ApplyUser objects from a Parcel through its Parcel constructor and makes arrays of
 * them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyUserCreator implements Parcelable.Creator<ApplyUser> {
    @Override
    public ApplyUser createFromParcel(Parcel source) {
        return new ApplyUser(source);
    }

    @Override
    public ApplyUser[] newArray(int size) {
        return new ApplyUser[size];
    }
}
