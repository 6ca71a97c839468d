/*
 * Rebuilds AddAnswerEntity objects from a Parcel through their Parcel constructor, and makes typed
 * arrays of them.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AddAnswerEntityCreator implements Parcelable.Creator<AddAnswerEntity> {
    @Override
    public AddAnswerEntity createFromParcel(Parcel source) {
        return new AddAnswerEntity(source);
    }

    @Override
    public AddAnswerEntity[] newArray(int size) {
        return new AddAnswerEntity[size];
    }
}
