/*
 * Holds one post with its author, counters, attached files and the reader's up and report flags,
 * as parsed by Gson, and passes it on as a Parcelable. The flags stay as ints from the JSON and
 * are exposed as booleans, with 1 meaning true. insertTime is stored raw and scaled by 1000 when
 * read. The parcel order places files before isReport and insertTime, unlike the field order, and
 * the constructor follows writeToParcel exactly.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostDetailEntity extends DataEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("userId")
    private int userId;

    @SerializedName("content")
    private String content;

    @SerializedName("counter")
    private CounterEntity counter;

    /**
     * Any value other than 1, including 0 or a missing key, makes isUp return false.
     */
    @SerializedName("isUp")
    private int isUp;

    @SerializedName("user")
    private UserBaseEntity user;

    @SerializedName("isReport")
    private int isReport;

    @SerializedName("insertTime")
    private long insertTime;

    @Expose
    @SerializedName("fileList")
    private List<FileEntity> files= new ArrayList<>();


    public PostDetailEntity() {
    }

    protected PostDetailEntity(Parcel in) {
        super(in);
        id = in.readInt();
        userId = in.readInt();
        content = in.readString();
        // readParcelable with the class's loader rebuilds counter and user as written by
        // writeParcelable, and returns null where null was written.
        counter = in.readParcelable(CounterEntity.class.getClassLoader());
        isUp = in.readInt();
        user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        files = in.createTypedArrayList(FileEntity.CREATOR);
        isReport = in.readInt();
        insertTime = in.readLong();
    }

    public static final Creator<PostDetailEntity> CREATOR = new Creator<PostDetailEntity>() {
        @Override
        public PostDetailEntity createFromParcel(Parcel in) {
            return new PostDetailEntity(in);
        }

        @Override
        public PostDetailEntity[] newArray(int size) {
            return new PostDetailEntity[size];
        }
    };

    public String getContent() {
        return content;
    }

    public CounterEntity getCounter() {
        return counter;
    }

    public List<FileEntity> getFiles() {
        return files;
    }

    public int getId() {
        return id;
    }

    public long getInsertTime() {
        // Scales the stored value by 1000, e.g. 1500000000 becomes 1500000000000; setInsertTime
        // stores its argument unscaled, so passing this result back to it would scale it again.
        return insertTime*1000;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isReport() {
        return isReport==1;
    }

    public boolean isUp() {
        return isUp==1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCounter(CounterEntity counter) {
        this.counter = counter;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Stores true as 1 and false as 0, the same encoding that isUp() reads.
     */
    public void setIsUp(boolean up) {
        this.isUp = up?1:0;
    }

    public void setReport(boolean report) {
        isReport = report?1:0;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    @Override
    public String toString() {
        return "PostDetailEntity{" +
                "id=" + id +
                ", userId=" + userId +
                ", content='" + content + '\'' +
                ", counter=" + counter +
                ", isUp=" + isUp +
                ", user=" + user +
                ", files=" + files +
                ", isReport=" + isReport +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.content);
        dest.writeParcelable(this.counter, 0);
        dest.writeInt(this.isUp);
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(this.files);
        dest.writeInt(this.isReport);
        dest.writeLong(this.insertTime);
    }
}
