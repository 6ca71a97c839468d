/*
 * Carries the parameters for a new post through a Parcel: content text, message type, circle id,
 * attached file entities, a list of integer file ids, and a topic id and name. Callers fill it
 * with setters. writeToParcel and the protected Parcel constructor must read and write the fields
 * in the same order: string, type as int, int, typed list, list, int, string. The separate creator
 * class builds it from a Parcel through that constructor.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.hub.MessageType;

public class AddPostParamsEntity implements Parcelable {

    //内容
    private String content;
    //内容类型
    private MessageType type;
    //圈子id
    private int circleId;
    //文件内容
    private ArrayList<FileEntity> mPhotoPaths;
    private ArrayList<Integer> fileList;
    //话题id
    private int topicId;
    //话题名称
    private String topicName;

    public int getCircleId() {
        return circleId;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<Integer> getFileList() {
        return fileList;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public MessageType getType() {
        return type;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileList(ArrayList<Integer> fileList) {
        this.fileList = fileList;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public AddPostParamsEntity() {
    }

    public ArrayList<FileEntity> getmPhotoPaths() {
        return mPhotoPaths;
    }

    public void setmPhotoPaths(ArrayList<FileEntity> mPhotoPaths) {
        this.mPhotoPaths = mPhotoPaths;
    }

    protected AddPostParamsEntity(Parcel in) {
        this.content = in.readString();
        int tmpType = in.readInt();
        // -1 stands for a null type; any other value is taken as an index into
        // MessageType.values(). This only works if both sides share the same constant order in the
        // enum.
        this.type = tmpType == -1 ? null : MessageType.values()[tmpType];
        this.circleId = in.readInt();
        this.mPhotoPaths = in.createTypedArrayList(FileEntity.CREATOR);
        // readList adds into an existing list, so the list is created first; the result is never
        // null even if null was written.
        this.fileList = new ArrayList<Integer>();
        in.readList(this.fileList, List.class.getClassLoader());
        this.topicId = in.readInt();
        this.topicName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // The enum goes over as its ordinal, for example the third constant becomes 2, and null
        // becomes -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.circleId);
        dest.writeTypedList(this.mPhotoPaths);
        dest.writeList(this.fileList);
        dest.writeInt(this.topicId);
        dest.writeString(this.topicName);
    }

    public static final Parcelable.Creator<AddPostParamsEntity> CREATOR = new AddPostParamsEntityCreator();
}
