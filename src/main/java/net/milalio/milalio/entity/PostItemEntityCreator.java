/*
 * Rebuilds PostItemEntity from a Parcel by calling its protected Parcel constructor, and allocates
 * typed arrays for the Parcelable framework.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PostItemEntityCreator implements Parcelable.Creator<PostItemEntity> {
    @Override
    public PostItemEntity createFromParcel(Parcel source) {
        return new PostItemEntity(source);
    }

    @Override
    public PostItemEntity[] newArray(int size) {
        return new PostItemEntity[size];
    }
}
