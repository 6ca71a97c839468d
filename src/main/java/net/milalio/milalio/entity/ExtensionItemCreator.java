/*
 * Recreates ExtensionItemEntity instances from a Parcel through its protected constructor, and
 * allocates arrays for Parcelable unpacking.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtensionItemCreator implements Parcelable.Creator<ExtensionItemEntity> {
    @Override
    public ExtensionItemEntity createFromParcel(Parcel source) {
        return new ExtensionItemEntity(source);
    }

    @Override
    public ExtensionItemEntity[] newArray(int size) {
        return new ExtensionItemEntity[size];
    }
}
