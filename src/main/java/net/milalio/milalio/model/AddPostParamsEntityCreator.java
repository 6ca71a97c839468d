/*
 * Rebuilds AddPostParamsEntity objects from a Parcel through their protected constructor, and
 * makes typed arrays of them.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

final class  AddPostParamsEntityCreator implements Parcelable.Creator<AddPostParamsEntity> {

    @Override
    public AddPostParamsEntity createFromParcel(Parcel source) {
        return new AddPostParamsEntity(source);
    }

    @Override
    public AddPostParamsEntity[] newArray(int size) {
        return new AddPostParamsEntity[size];
    }
}
