/*
 * Pairs a count with a section name read from JSON by Gson, and carries both through a Parcel
 * after the superclass part. VisitorInfoEntityCreator rebuilds it through the Parcel constructor,
 * which reads number before sectionName to mirror writeToParcel.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VisitorInfoEntity extends DataEntity {

    @SerializedName("number")
    private int number;
    @SerializedName("sectionName")
    private String sectionName;

    public VisitorInfoEntity() {

    }

    /**
     * readInt must come before readString to match the write order. Swapping them would misread
     * the stream for both fields.
     */
    protected VisitorInfoEntity(Parcel in) {
        super(in);
        this.number = in.readInt();
        this.sectionName = in.readString();
    }

    public static final Parcelable.Creator<VisitorInfoEntity> CREATOR =
            new VisitorInfoEntityCreator();

    public int getNumber() {
        return number;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.number);
        out.writeString(this.sectionName);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VisitorInfoEntity{");
        sb.append("number=").append(number);
        sb.append(", sectionName='").append(sectionName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
