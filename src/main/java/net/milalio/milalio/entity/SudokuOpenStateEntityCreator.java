/*
 * Lets the Parcelable framework rebuild SudokuOpenStateEntity through its protected Parcel
 * constructor and allocate typed arrays of it.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SudokuOpenStateEntityCreator implements Parcelable.Creator<SudokuOpenStateEntity> {
    @Override
    public SudokuOpenStateEntity createFromParcel(Parcel source) {
        return new SudokuOpenStateEntity(source);
    }

    @Override
    public SudokuOpenStateEntity[] newArray(int size) {
        return new SudokuOpenStateEntity[size];
    }
}
