/*
 * Holds one feed post as parsed from JSON by Gson: author, text, attached files, counters, a like
 * flag and an insert time. It also carries the post between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, after
 * the superclass part, and PostItemEntityCreator calls that constructor when the platform
 * unparcels. The like flag is stored as the int the JSON sends and is exposed as a boolean.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostItemEntity extends FeedBaseEntity implements Parcelable {

    @Expose
    @SerializedName("user")
    private UserBaseEntity user;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("fileList")
    private List<FileEntity> files = new ArrayList<>();

    @Expose
    @SerializedName("counter")
    private CounterEntity counterEntity;
    /**
     * 我是否已经点赞
     */
    @SerializedName("isUp")
    private int isUp;

    /**
     * 插入时间
     */
    @SerializedName("insertTime")
    private long insertTime;

    public PostItemEntity() {

    }

    /**
     * Must read the same types in the same order as writeToParcel. super(in) comes first to match
     * super.writeToParcel. createTypedArrayList gives back null when a null list was written, so
     * files can come back null.
     */
    protected PostItemEntity(Parcel in) {
        super(in);
        this.user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.content = in.readString();
        this.files = in.createTypedArrayList(FileEntity.CREATOR);
        this.counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        this.isUp = in.readInt();
        this.insertTime = in.readLong();
    }
    public static final Parcelable.Creator<PostItemEntity> CREATOR =
            new PostItemEntityCreator();

    public String getContent() {
        return content;
    }

    public CounterEntity getCounterEntity() {
        return counterEntity;
    }

    public List<FileEntity> getFiles() {
        return files;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    /**
     * Only the value 1 counts as liked; 0 or any other number gives false.
     */
    public boolean isUp() {
        return isUp == 1 ? true : false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCounterEntity(CounterEntity counterEntity) {
        this.counterEntity = counterEntity;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Stores 1 or 0, so the int written to the Parcel and tested by isUp stays in the same form as
     * the JSON value.
     */
    public void setIsUp(boolean isUp) {
        this.isUp = isUp ? 1 : 0;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Nested parcelables are written with flags 0. The constructor reads user and
        // counterEntity back with their own class loaders at these same positions.
        out.writeParcelable(this.user, 0);
        out.writeString(this.content);
        out.writeTypedList(files);
        out.writeParcelable(this.counterEntity, 0);
        out.writeInt(this.isUp);
        out.writeLong(this.insertTime);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PostItemEntity{");
        sb.append("user=").append(user);
        sb.append(", content='").append(content).append('\'');
        sb.append(", files=").append(files);
        sb.append(", counterEntity=").append(counterEntity);
        sb.append(", isUp=").append(isUp);
        sb.append('}');
        return sb.toString();
    }
}
