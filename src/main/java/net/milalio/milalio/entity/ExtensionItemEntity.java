/*
 * Describes one extension item: a title, content, a list of attached FileEntity objects, an H5
 * page address and a sign flag. Gson fills it from JSON, and it moves between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order after the superclass state.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtensionItemEntity extends DataEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * Attached files; the list may be null, and a Parcel round trip keeps null as null.
     */
    @SerializedName("fileList")
    private List<FileEntity> files;

    @SerializedName("url")
    private String h5Url;

    /**
     * Raw integer flag; getShowSign reports true only when it equals 1.
     */
    @SerializedName("showSign")
    private int showSign;

    public ExtensionItemEntity() {

    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<FileEntity> getFiles() {
        return files;
    }

    public String getH5Url() {
        return h5Url;
    }

    /**
     * Returns a boolean, while setShowSign takes the raw int, so setShowSign(2) reads back as
     * false.
     */
    public boolean getShowSign() {
        return showSign == 1 ? true : false;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setShowSign(int showSign) {
        this.showSign = showSign;
    }

    /**
     * Files are printed through the list's own toString, which calls each FileEntity's toString; a
     * null list prints "null".
     */
    @Override
    public String toString() {
        return "ExtensionItemEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", files=" + files +
                ", h5Url='" + h5Url + '\'' +
                ", showSign=" + showSign +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // writeTypedList stores a length and then each element through its own writeToParcel,
        // writing -1 for a null list.
        dest.writeTypedList(this.files);
        dest.writeString(this.h5Url);
        dest.writeInt(this.showSign);
    }

    protected ExtensionItemEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        // createTypedArrayList rebuilds the elements with FileEntity.CREATOR into a new ArrayList,
        // or returns null when -1 was written.
        this.files = in.createTypedArrayList(FileEntity.CREATOR);
        this.h5Url = in.readString();
        this.showSign = in.readInt();
    }

    public static final Parcelable.Creator<ExtensionItemEntity> CREATOR = new ExtensionItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
