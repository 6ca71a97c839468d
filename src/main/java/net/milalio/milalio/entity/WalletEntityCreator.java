package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets the Parcelable framework rebuild WalletEntity through its protected Parcel constructor and
 * allocate typed arrays of it.
 */
final class WalletEntityCreator implements Parcelable.Creator<WalletEntity> {
    @Override
    public WalletEntity createFromParcel(Parcel source) {
        return new WalletEntity(source);
    }

    @Override
    public WalletEntity[] newArray(int size) {
        return new WalletEntity[size];
    }
}
