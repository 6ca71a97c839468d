/*
 * Holds the form input for creating a live broadcast: title, start and end times, content, a cover
 * file and its id, content files and their ids, topics, a preview flag, a selected radio button id
 * and an extra string. Screens fill it through setters and pass it between components as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, after the parent DataEntity's data. Getters for the title and both object lists
 * fill in defaults on first read, so reading can change the stored state.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.AppResources;

/**
 * @desc 创建直播入参
 */

public class CreateLiveParamEntity extends DataEntity implements Parcelable {


    private String title;
    private long startTime;
    private long endTime;
    private String content;
    private int covertFileId;
    @Expose(serialize = false, deserialize = false)
    private FileEntity convertFile;  //不用序列化为JSON
    private ArrayList<Integer> contentFileIdList;
    private ArrayList<TopicEntity> topicList;
    private ArrayList<FileEntity> contentFileList;
    private boolean isForeShow = false;
    private int checkedRadioButtonId;
    private String extra;

    public CreateLiveParamEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. Adding, removing or reordering a field in one method
     * but not the other shifts every later read.
     */
    protected CreateLiveParamEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.content = in.readString();
        this.covertFileId = in.readInt();
        this.convertFile = in.readParcelable(FileEntity.class.getClassLoader());
        // The id list is created here before readList fills it. After unparceling it is never
        // null, even though the field can be null on an object built with the no-argument
        // constructor.
        this.contentFileIdList = new ArrayList<Integer>();
        in.readList(contentFileIdList, Integer.class.getClassLoader());
        this.topicList = in.createTypedArrayList(TopicEntity.CREATOR);
        this.contentFileList = in.createTypedArrayList(FileEntity.CREATOR);
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        this.isForeShow = in.readByte() != 0;
        this.checkedRadioButtonId = in.readInt();
        this.extra = in.readString();
    }

    /**
     * When the title is null or empty, a default is built from a formatted string resource and the
     * current user's name and stored in the field. Later calls and toString then return that
     * default instead of the empty value.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = AppResources.getFormattedString(R.string.error_no_live_title, AccountUtil.getCurrentUser2().getName());
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCovertFileId() {
        return covertFileId;
    }

    public void setCovertFileId(int covertFileId) {
        this.covertFileId = covertFileId;
    }

    public FileEntity getConvertFile() {
        return convertFile;
    }

    public void setConvertFile(FileEntity convertFile) {
        this.convertFile = convertFile;
    }

    public ArrayList<Integer> getContentFileIdList() {
        return contentFileIdList;
    }

    public void setContentFileIdList(ArrayList<Integer> contentFileIdList) {
        this.contentFileIdList = contentFileIdList;
    }

    public ArrayList<TopicEntity> getTopicList() {
        // A null list is replaced by a new empty list kept in the field. Callers may add topics
        // directly to the returned list and the change is kept.
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(ArrayList<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    /**
     * Uses the same lazy default as getTopicList: the returned list is the stored one and is never
     * null.
     */
    public ArrayList<FileEntity> getContentFileList() {
        if (contentFileList == null) {
            contentFileList = new ArrayList<>();
        }
        return contentFileList;
    }

    public void setContentFileList(ArrayList<FileEntity> contentFileList) {
        this.contentFileList = contentFileList;
    }

    public boolean isForeShow() {
        return isForeShow;
    }

    public void setForeShow(boolean foreShow) {
        isForeShow = foreShow;
    }

    public int getCheckedRadioButtonId() {
        return checkedRadioButtonId;
    }

    public void setCheckedRadioButtonId(int checkedRadioButtonId) {
        this.checkedRadioButtonId = checkedRadioButtonId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an empty title or a null
        // list prints as it is without triggering the defaults.
        return "CreateLiveParamEntity{" +
                "title='" + title + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", content='" + content + '\'' +
                ", covertFileId=" + covertFileId +
                ", convertFile=" + convertFile +
                ", contentFileIdList=" + contentFileIdList +
                ", topicList=" + topicList +
                ", contentFileList=" + contentFileList +
                ", isForeShow=" + isForeShow +
                ", checkedRadioButtonId=" + checkedRadioButtonId +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.content);
        dest.writeInt(this.covertFileId);
        // The cover file is written as a nested Parcelable with the same flags and is read back
        // with FileEntity's class loader.
        dest.writeParcelable(this.convertFile, flags);
        dest.writeList(this.contentFileIdList);
        dest.writeTypedList(this.topicList);
        dest.writeTypedList(this.contentFileList);
        dest.writeByte(this.isForeShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkedRadioButtonId);
        dest.writeString(this.extra);
    }

    public static final Creator<CreateLiveParamEntity> CREATOR = new Creator<CreateLiveParamEntity>() {
        @Override
        public CreateLiveParamEntity createFromParcel(Parcel source) {
            return new CreateLiveParamEntity(source);
        }

        @Override
        public CreateLiveParamEntity[] newArray(int size) {
            return new CreateLiveParamEntity[size];
        }
    };
}
