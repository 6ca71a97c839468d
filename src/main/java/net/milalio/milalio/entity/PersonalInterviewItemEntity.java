/*
 * Carries one interview shown on a doctor's profile: an image, a circle name and a description,
 * all plain strings. It is parcelable through DataEntity. writeToParcel writes the superclass part
 * and then the three strings, the protected constructor reads them back in that order, and CREATOR
 * is the entry point Android uses to rebuild instances and arrays.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * An interview of the doctor shown on the profile.
 */
public class PersonalInterviewItemEntity extends DataEntity {
    private String image;
    private String circleName;
    private String desc;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * circleName has no setter in this class, so outside code can read it but not change it.
     */
    public String getCircleName() {
        return circleName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public PersonalInterviewItemEntity() {
    }

    /**
     * Reads the superclass part first, then image, circleName and desc, mirroring writeToParcel
     * exactly. A new field must be added at the same position on both sides, or every later string
     * shifts into the wrong field.
     */
    protected PersonalInterviewItemEntity(Parcel in) {
        super(in);
        this.image = in.readString();
        this.circleName = in.readString();
        this.desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image);
        dest.writeString(this.circleName);
        dest.writeString(this.desc);
    }

    public static final Creator<PersonalInterviewItemEntity> CREATOR = new Creator<PersonalInterviewItemEntity>() {
        @Override
        public PersonalInterviewItemEntity createFromParcel(Parcel source) {
            return new PersonalInterviewItemEntity(source);
        }

        @Override
        public PersonalInterviewItemEntity[] newArray(int size) {
            return new PersonalInterviewItemEntity[size];
        }
    };
}
