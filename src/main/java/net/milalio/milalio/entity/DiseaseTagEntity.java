/*
 * Holds a disease's id and name. It offers the name as display text through TextProvider and
 * carries both fields across a Parcel after the DataEntity fields.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import net.milalio.milalio.businese.home.extra.TextProvider;

/**
 * A disease of the case library.
 */
public class DiseaseTagEntity extends DataEntity implements TextProvider {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name is the text shown for the disease.
     */
    @Override
    public String getText() {
        // Returns null when no name was set, so callers that show the text must handle null.
        return name;
    }

    public DiseaseTagEntity() {
    }

    /**
     * Reads super first, then id and name, in the same order writeToParcel writes them.
     */
    protected DiseaseTagEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Rebuilds DiseaseTagEntity from a parcel, so a tag keeps its subclass type and, through
     * super, its selected flag.
     */
    public static final Creator<DiseaseTagEntity> CREATOR = new Creator<DiseaseTagEntity>() {
        @Override
        public DiseaseTagEntity createFromParcel(Parcel source) {
            return new DiseaseTagEntity(source);
        }

        @Override
        public DiseaseTagEntity[] newArray(int size) {
            return new DiseaseTagEntity[size];
        }
    };
}
