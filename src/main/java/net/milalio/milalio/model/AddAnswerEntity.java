/*
 * Holds an answer to one question: the question id, its text and any attached files. It can be
 * sent through a Parcel. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.milalio.milalio.entity.FileEntity;

public class AddAnswerEntity implements Parcelable{

    private int questionId;
    private String content;
    private List<FileEntity> fileEntityList;

    public AddAnswerEntity() {

    }

    /**
     * Reads an int, then a string, then a typed list, matching writeToParcel; reordering either
     * side would shift values into the wrong fields.
     */
    public AddAnswerEntity(Parcel source){
        questionId = source.readInt();
        content = source.readString();
        fileEntityList = source.createTypedArrayList(FileEntity.CREATOR);
    }


    /**
     * The creator is a separate package-private class that calls the Parcel constructor above.
     */
    public static final Creator<AddAnswerEntity> CREATOR = new AddAnswerEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public List<FileEntity> getFileEntityList() {
        return fileEntityList;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileEntityList(List<FileEntity> fileEntityList) {
        this.fileEntityList = fileEntityList;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeString(this.content);
        // A null list here is written as a null marker, so it reads back as null and not as an
        // empty list.
        dest.writeTypedList(fileEntityList);
    }
}
