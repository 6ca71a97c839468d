/*
 * Carries a version number and two lists of DBDiseasetag records, one from the add key and one
 * from delete, as decoded by Gson. Both list getters replace a missing list with an empty one, so
 * callers can iterate without null checks. The records travel through the parcel by way of
 * DBDiseasetag.CREATOR, written and read after the version in add-then-delete order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.db.diseasetag.DBDiseasetag;

public class DiseaseTagAddEntity extends DataEntity{

    @SerializedName("version")
    private int version;

    @SerializedName("add")
    private List<DBDiseasetag> add;

    @SerializedName("delete")
    private List<DBDiseasetag> delete;

    public List<DBDiseasetag> getAdd() {
        // The new list is stored back in the field, so later calls return the same instance and
        // anything added through it persists.
        if (add == null) {
            add = new ArrayList<>();
        }
        return add;
    }

    public List<DBDiseasetag> getDelete() {
        if (delete == null) {
            delete = new ArrayList<>();
        }
        return delete;
    }

    public int getVersion() {
        return version;
    }

    public void setAdd(List<DBDiseasetag> add) {
        this.add = add;
    }

    public void setDelete(List<DBDiseasetag> delete) {
        this.delete = delete;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DiseaseTagAddEntity{" +
                "version=" + version +
                ", add=" + add +
                ", delete=" + delete +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.version);
        dest.writeTypedList(this.add);
        dest.writeTypedList(this.delete);
    }

    public DiseaseTagAddEntity() {
    }

    protected DiseaseTagAddEntity(Parcel in) {
        super(in);
        this.version = in.readInt();
        // Reading add before delete mirrors writeToParcel; both lists hold the same type, so
        // reversing one side would swap them without any error.
        this.add = in.createTypedArrayList(DBDiseasetag.CREATOR);
        this.delete = in.createTypedArrayList(DBDiseasetag.CREATOR);
    }

    public static final Parcelable.Creator<DiseaseTagAddEntity> CREATOR = new Parcelable.Creator<DiseaseTagAddEntity>() {
        @Override
        public DiseaseTagAddEntity createFromParcel(Parcel source) {
            return new DiseaseTagAddEntity(source);
        }

        @Override
        public DiseaseTagAddEntity[] newArray(int size) {
            return new DiseaseTagAddEntity[size];
        }
    };
}
