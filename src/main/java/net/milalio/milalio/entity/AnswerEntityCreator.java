/*
 * Rebuilds AnswerEntity objects from a Parcel with its Parcel constructor and creates arrays of
 * them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerEntityCreator implements Parcelable.Creator<AnswerEntity> {
    @Override
    public AnswerEntity createFromParcel(Parcel source) {
        return new AnswerEntity(source);
    }

    @Override
    public AnswerEntity[] newArray(int size) {
        return new AnswerEntity[size];
    }
}
