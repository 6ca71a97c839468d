/*
 * Carries the data for a new comment between Android components as a Parcelable: user id, the
 * casemId integer, text, a list of integer file ids and picked files. Its fields are public and
 * are set directly after the no-argument constructor.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.milalio.milalio.entity.FileEntity;

public class AddCommentEntity implements Parcelable {

    public Long userId;
    public int casemId;
    public String content;
    public ArrayList<Integer> fileList;
    public ArrayList<FileEntity> photoPaths;

    public AddCommentEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is boxed and written with writeValue so that a null survives, while casemId is a
        // primitive int and reads 0 when unset.
        dest.writeValue(this.userId);
        dest.writeInt(this.casemId);
        dest.writeString(this.content);
        dest.writeList(this.fileList);
        dest.writeTypedList(this.photoPaths);
    }

    protected AddCommentEntity(Parcel in) {
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.casemId = in.readInt();
        this.content = in.readString();
        // The list is created before readList fills it, so fileList is never null after
        // unparceling.
        this.fileList = new ArrayList<>();
        in.readList(this.fileList, Integer.class.getClassLoader());
        // Read with FileEntity.CREATOR to match writeTypedList, which writes each element through
        // its own writeToParcel.
        this.photoPaths = in.createTypedArrayList(FileEntity.CREATOR);
    }

    public static final Parcelable.Creator<AddCommentEntity> CREATOR = new Parcelable.Creator<AddCommentEntity>() {
        @Override
        public AddCommentEntity createFromParcel(Parcel source) {
            return new AddCommentEntity(source);
        }

        @Override
        public AddCommentEntity[] newArray(int size) {
            return new AddCommentEntity[size];
        }
    };
}
