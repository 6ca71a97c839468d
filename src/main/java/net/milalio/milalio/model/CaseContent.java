/*
 * Holds one block of case text with its attached files, read from JSON by Gson under the annotated
 * keys and passed between components as a Parcelable. AddUploadEntity keeps four of these and
 * relies on its equals, isEmpty and clone.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.milalio.milalio.entity.FileEntity;

public class CaseContent implements Parcelable ,Cloneable{

    @SerializedName("content")
    public String content;

    @SerializedName("contentText")
    public String contentText;

    /**
     * No SerializedName, so Gson maps it by the field name itself; richDataEntityList likewise.
     */
    public ArrayList<Integer> fileIdList;

    @SerializedName("fileList")
    public ArrayList<FileEntity> fileList;
    public ArrayList<String> richDataEntityList;

    /**
     * Keeps the caller's list object rather than copying it.
     */
    public CaseContent(String content, ArrayList<FileEntity> fileList) {
        this.content = content;
        this.fileList = fileList;
    }

    public CaseContent() {

    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CaseContent){
            CaseContent tmp = (CaseContent) obj;
            // Compares fileList, fileIdList, richDataEntityList and content, each null-safe;
            // contentText is ignored, so blocks differing only there are equal.
            return (fileList != null ? fileList.equals(tmp.fileList) : tmp.fileList == null) &&
                    (fileIdList != null ? fileIdList.equals(tmp.fileIdList) : tmp.fileIdList == null) &&
                    (richDataEntityList != null ? richDataEntityList.equals(tmp.richDataEntityList) : tmp.richDataEntityList == null)
            && (content != null ? content.equals(tmp.content) : tmp.content == null);
        }
        return false;
    }

    @Override
    public CaseContent clone(){
        CaseContent newObject = null;
        try {
            // Shallow copy: every list is shared with the original until a caller replaces it.
            newObject = (CaseContent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newObject;
    }

    public boolean isEmpty(){
        // Empty means content is null or "" and fileList is null or empty; contentText, fileIdList
        // and richDataEntityList do not count.
        return TextUtils.isEmpty(content) && (fileList == null||fileList.isEmpty());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Same order as the Parcel constructor reads back.
        dest.writeString(this.content);
        dest.writeString(this.contentText);
        dest.writeList(this.fileIdList);
        dest.writeTypedList(this.fileList);
        dest.writeStringList(this.richDataEntityList);
    }

    protected CaseContent(android.os.Parcel in) {
        this.content = in.readString();
        this.contentText = in.readString();
        // fileIdList is created fresh because readList fills an existing list.
        this.fileIdList = new ArrayList<Integer>();
        in.readList(this.fileIdList, Integer.class.getClassLoader());
        this.fileList = in.createTypedArrayList(FileEntity.CREATOR);
        this.richDataEntityList = in.createStringArrayList();
    }

    public static final Creator<CaseContent> CREATOR = new Creator<CaseContent>() {
        public CaseContent createFromParcel(android.os.Parcel source) {
            return new CaseContent(source);
        }

        public CaseContent[] newArray(int size) {
            return new CaseContent[size];
        }
    };
}
