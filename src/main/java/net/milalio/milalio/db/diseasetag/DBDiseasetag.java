/*
 * Holds one disease tag row (id, name, section id) plus a status int that lives only in memory and
 * in a Parcel. Equality and hash code depend on id alone, so two tags with the same id count as
 * one whatever their name or status, and two tags with null ids are equal. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, and CREATOR hands that constructor
 * to Android when a tag is passed between components.
 */
package net.milalio.milalio.db.diseasetag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A disease tag (surgical method or expert section), stored by DBDiseasetagDao; status is the
 * selection state of the screens that list tags and is not stored.
 */
public class DBDiseasetag implements Parcelable {
    private Long id;
    private String name;
    private Integer sectionId;
    /**
     * Not part of equals or hashCode, so changing the selection of a tag held in a HashSet does
     * not change where it is found.
     */
    private int status;

    public DBDiseasetag() {
    }

    public DBDiseasetag(Long id, String name, Integer sectionId) {
        this.id = id;
        this.name = name;
        this.sectionId = sectionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Tags are the same tag when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DBDiseasetag)) {
            return false;
        }
        DBDiseasetag other = (DBDiseasetag) o;
        // A null id equals only another null id; for example two tags built with the no-argument
        // constructor, whose ids stay null, are equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Zero for a null id keeps the hash equal for every pair of tags that equals treats as
        // equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long and Integer so a null id or section id survives
        // the round trip; this order must match the Parcel constructor below.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.sectionId);
        dest.writeInt(this.status);
    }

    /**
     * Reads in the write order (id, name, sectionId, status); reading in any other order would put
     * values into the wrong fields.
     */
    protected DBDiseasetag(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.sectionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<DBDiseasetag> CREATOR = new Parcelable.Creator<DBDiseasetag>() {
        @Override
        public DBDiseasetag createFromParcel(Parcel source) {
            return new DBDiseasetag(source);
        }

        @Override
        public DBDiseasetag[] newArray(int size) {
            return new DBDiseasetag[size];
        }
    };
}
