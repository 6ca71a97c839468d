/*
 * Recreates GroupBaseDetail instances from a Parcel through its package-private constructor, and
 * allocates typed arrays for Parcelable unpacking.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupBaseDetailCreator implements Parcelable.Creator<GroupBaseDetail> {
    @Override
    public GroupBaseDetail createFromParcel(Parcel source) {
        return new GroupBaseDetail(source);
    }

    @Override
    public GroupBaseDetail[] newArray(int size) {
        return new GroupBaseDetail[size];
    }
}
