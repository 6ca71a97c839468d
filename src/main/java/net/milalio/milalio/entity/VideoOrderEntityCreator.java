package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoOrderEntity from a Parcel through its protected constructor and creates typed
 * arrays for the Parcelable framework.
 */
final class VideoOrderEntityCreator implements Parcelable.Creator<VideoOrderEntity> {
    @Override
    public VideoOrderEntity createFromParcel(Parcel source) {
        return new VideoOrderEntity(source);
    }

    @Override
    public VideoOrderEntity[] newArray(int size) {
        return new VideoOrderEntity[size];
    }
}
