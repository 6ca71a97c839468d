/*
 * Represents a case entry with an id, a title and an import flag, parsed by Gson and passed
 * between components as a Parcelable. The Parcel constructor and writeToParcel handle only these
 * three fields, in the same order. equals and hashCode use all three fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImportCaseEntity extends DataEntity implements Parcelable {
    @SerializedName("hasImported")
    private int hasImported;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    /**
     * Does not call super(in). This matches writeToParcel, which writes no DataEntity data, so the
     * two sides must change together.
     */
    protected ImportCaseEntity(Parcel in) {
        hasImported = in.readInt();
        id = in.readInt();
        title = in.readString();
    }

    public static final Parcelable.Creator<ImportCaseEntity> CREATOR = new Parcelable.Creator<ImportCaseEntity>() {
        @Override
        public ImportCaseEntity createFromParcel(Parcel in) {
            return new ImportCaseEntity(in);
        }

        @Override
        public ImportCaseEntity[] newArray(int size) {
            return new ImportCaseEntity[size];
        }
    };

    public ImportCaseEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the exact value 1 counts as imported; 0, 2 or any other value gives false.
     */
    public boolean hasImported() {
        return hasImported == 1;
    }

    public void setImportedStatus(int status) {
        this.hasImported = status;
    }

    /**
     * Two entries are equal only when the flag, id and title all match. A null title matches only
     * another null title.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImportCaseEntity that = (ImportCaseEntity) o;

        if (hasImported != that.hasImported) return false;
        if (id != that.id) return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    /**
     * Combines the same three fields as equals with the usual 31 multiplier, so equal entries hash
     * alike. For example, flag 1, id 2 and a null title give (1*31+2)*31+0 = 1023.
     */
    @Override
    public int hashCode() {
        int result = hasImported;
        result = 31 * result + id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasImported);
        dest.writeInt(id);
        dest.writeString(title);
    }
}
