/*
 * Holds an open/closed flag and a notice string from JSON, exposes the flag as a boolean and
 * carries both through a Parcel after the superclass part. SudokuOpenStateEntityCreator rebuilds
 * it through the Parcel constructor, which reads isOpen and then notice in the order writeToParcel
 * writes them.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SudokuOpenStateEntity extends DataEntity {

    @SerializedName("isOpen")
    private int isOpen;
    @SerializedName("notice")
    private String notice;

    public SudokuOpenStateEntity() {

    }

    protected SudokuOpenStateEntity(Parcel in) {
        super(in);
        this.isOpen = in.readInt();
        this.notice = in.readString();
    }

    public static final Parcelable.Creator<SudokuOpenStateEntity> CREATOR =
            new SudokuOpenStateEntityCreator();

    public String getNotice() {
        return notice;
    }

    /**
     * Only 1 means open; 0, a missing key or any other number reads as closed.
     */
    public boolean isOpen() {
        return isOpen == 1 ? true : false;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOpenStatus(boolean hasOpen) {
        this.isOpen = hasOpen ? 1 : 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.isOpen);
        out.writeString(this.notice);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SickroomOpenStateEntity{");
        sb.append("isOpen=").append(isOpen);
        sb.append('}');
        return sb.toString();
    }
}
