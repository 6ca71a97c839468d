/*
 * Recreates AnonCommentItemEntity objects from a Parcel through its Parcel constructor and makes
 * typed arrays of them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnonCommentItemEntityCreator implements Parcelable.Creator<AnonCommentItemEntity> {
    @Override
    public AnonCommentItemEntity createFromParcel(Parcel source) {
        return new AnonCommentItemEntity(source);
    }

    @Override
    public AnonCommentItemEntity[] newArray(int size) {
        // Array slots start as null.
        return new AnonCommentItemEntity[size];
    }
}
