/*
 * Describes one file: its address, the address of a small version, its name, size, dimensions,
 * duration and two int flags, and lets lists mark it as selected. It implements Parcelable
 * directly rather than extending DataEntity, so it carries no server message. Parceling writes
 * twelve fields and leaves out the bitmap and the selected flag, so after a round trip those are
 * null and false.
 */
package net.milalio.milalio.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.heaven7.adapter.ISelectable;

import java.util.ArrayList;
import java.util.List;

/**
 * A file (mostly an image) as the server lists it, or as the app picks it before uploading it.
 */
public class FileEntity implements Parcelable, ISelectable {
    private int fileId;
    private String fileUrl;
    private String smallFileUrl;
    private String fileName;
    private String fileSize;
    private String inquiryUrl;
    private int width;
    private int height;
    private int duration;
    /**
     * These flags are ints, not booleans, and the shown code never tests their values.
     * hasShowedOriginalPic has a setter but no getter.
     */
    private int isSuportOriginal;
    private int hasShowedOriginalPic;
    /**
     * The transient modifier only affects serialization; the parcel code still writes and reads
     * this string.
     */
    private transient String tokenEntity;
    /**
     * Has a getter but no setter among the shown methods and is never parcelled, so it is null on
     * any object built from a Parcel.
     */
    private transient Bitmap bitmap;
    private transient boolean selected;

    public FileEntity() {
    }

    /**
     * Leaves every other field at its default: null strings and 0 for sizes, duration and flags.
     */
    public FileEntity(int fileId, String fileUrl) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    /**
     * Turns addresses into files with fileId 0 and keeps their order. A null input gives an empty
     * new list, never null, and a null entry gives a file whose fileUrl is null. For example,
     * ["a", "b"] yields two files, "a" then "b", both with id 0.
     */
    public static List<FileEntity> str2fileList(List<String> urls) {
        List<FileEntity> files = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                files.add(new FileEntity(0, url));
            }
        }
        return files;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSmallFileUrl() {
        return smallFileUrl;
    }

    public void setSmallFileUrl(String smallFileUrl) {
        this.smallFileUrl = smallFileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getInquiryUrl() {
        return inquiryUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsSuportOriginal() {
        return isSuportOriginal;
    }

    public void setIsSuportOriginal(int isSuportOriginal) {
        this.isSuportOriginal = isSuportOriginal;
    }

    public void setHasShowedOriginalPic(int hasShowedOriginalPic) {
        this.hasShowedOriginalPic = hasShowedOriginalPic;
    }

    public String getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(String tokenEntity) {
        this.tokenEntity = tokenEntity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the order the Parcel constructor reads them. A new field must go
     * in at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileId);
        dest.writeString(this.fileUrl);
        dest.writeString(this.smallFileUrl);
        dest.writeString(this.fileName);
        dest.writeString(this.fileSize);
        dest.writeString(this.inquiryUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
        dest.writeInt(this.isSuportOriginal);
        dest.writeInt(this.hasShowedOriginalPic);
        dest.writeString(this.tokenEntity);
    }

    /**
     * Has no super call because the class does not extend DataEntity; the reads mirror
     * writeToParcel field by field.
     */
    protected FileEntity(Parcel in) {
        this.fileId = in.readInt();
        this.fileUrl = in.readString();
        this.smallFileUrl = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readString();
        this.inquiryUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
        this.isSuportOriginal = in.readInt();
        this.hasShowedOriginalPic = in.readInt();
        this.tokenEntity = in.readString();
    }

    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
