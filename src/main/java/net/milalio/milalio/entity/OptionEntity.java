/*
 * Holds one survey option's key and text and lets it move between Android components as a Parcel.
 * The protected constructor reads the fields back in the same order writeToParcel writes them,
 * after the superclass part, and CREATOR builds single instances and arrays from a Parcel.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

/**
 * An option of a survey: its key and text.
 */
public class OptionEntity extends DataEntity {
    private String option;
    private String text;

    public String getOption() {
        return option;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OptionEntity() {
    }

    protected OptionEntity(Parcel in) {
        super(in);
        // The read order must match writeToParcel: option first, then text. Swapping one side only
        // would swap the two strings.
        this.option = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.option);
        dest.writeString(this.text);
    }

    public static final Creator<OptionEntity> CREATOR = new Creator<OptionEntity>() {
        @Override
        public OptionEntity createFromParcel(Parcel source) {
            return new OptionEntity(source);
        }

        @Override
        public OptionEntity[] newArray(int size) {
            return new OptionEntity[size];
        }
    };
}
