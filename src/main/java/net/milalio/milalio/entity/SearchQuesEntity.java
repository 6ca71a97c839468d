/*
 * Holds one question linked to a case or video: its id, title, insert time and a list of attached
 * files. The fields are public and have no accessors. The Parcel form writes the superclass part,
 * then the id, the title, the time as a long and the typed file list. The protected constructor
 * reads these in the same order and rebuilds each file through FileEntity.CREATOR.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * A question related to a case or video: id, title, time and its images.
 */
public class SearchQuesEntity extends DataEntity {
    public int id;
    public String title;
    public long insertTime;
    /**
     * Starts as an empty list, so a new instance never holds null here. The parcel constructor
     * replaces it with the result of createTypedArrayList, which is null when a null list was
     * written.
     */
    public ArrayList<FileEntity> fileList = new ArrayList<>();

    public SearchQuesEntity() {
    }

    protected SearchQuesEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.title = in.readString();
        this.insertTime = in.readLong();
        this.fileList = in.createTypedArrayList(FileEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.insertTime);
        dest.writeTypedList(this.fileList);
    }

    public static final Creator<SearchQuesEntity> CREATOR = new Creator<SearchQuesEntity>() {
        @Override
        public SearchQuesEntity createFromParcel(Parcel source) {
            return new SearchQuesEntity(source);
        }

        @Override
        public SearchQuesEntity[] newArray(int size) {
            return new SearchQuesEntity[size];
        }
    };
}
