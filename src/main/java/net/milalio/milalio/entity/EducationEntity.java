/*
 * Holds one school entry of a doctor and carries its six fields across a Parcel after the
 * DataEntity fields. The dates are kept as the strings given, with no parsing and no check that
 * the end comes after the start.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * A school of the doctor: name, major, from and to ("year-month"), and which grade (1, 2) it stands for.
 */
public class EducationEntity extends DataEntity {
    private String name;
    private String major;
    private String startDate;
    private String endDate;
    private int grade;
    /**
     * Has a getter but no setter. Among the shown methods only the Parcel constructor sets it;
     * otherwise it stays 0.
     */
    private int educationDegree;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getEducationDegree() {
        return educationDegree;
    }

    public EducationEntity() {
    }

    /**
     * The read order name, major, startDate, endDate, grade, educationDegree must match
     * writeToParcel exactly. Swapping two strings would silently exchange their values, and
     * swapping an int with a string would misread the rest of the parcel.
     */
    protected EducationEntity(Parcel in) {
        super(in);
        this.name = in.readString();
        this.major = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.grade = in.readInt();
        this.educationDegree = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.major);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.grade);
        dest.writeInt(this.educationDegree);
    }

    /**
     * Rebuilds EducationEntity objects from a parcel, so a school entry comes back as this type
     * with all six fields.
     */
    public static final Creator<EducationEntity> CREATOR = new Creator<EducationEntity>() {
        @Override
        public EducationEntity createFromParcel(Parcel source) {
            return new EducationEntity(source);
        }

        @Override
        public EducationEntity[] newArray(int size) {
            return new EducationEntity[size];
        }
    };
}
