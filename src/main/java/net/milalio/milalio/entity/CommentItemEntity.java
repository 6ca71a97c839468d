/*
 * Holds one comment as Gson reads it from JSON through the SerializedName keys, and carries it
 * between Android components as a Parcelable. The fields it holds are the text, the insert time,
 * the author and target user ids, the author and replied-to user objects, and the attached files;
 * commentId and count carry no SerializedName annotation. Two comments count as equal whenever
 * their ids match, so sets and maps collapse comments that share an id. The parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them, after the DataEntity part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.utils.DateUtils;

/**
 * 具体的评论实体类
 */
public class CommentItemEntity extends DataEntity implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("content")
    private String content;
    @SerializedName("insertTime")
    private long addTime;
    @SerializedName("userId")
    private long userId;
    @SerializedName("targetUserId")
    private long targetUserId;
    @SerializedName("user")
    private UserBaseEntity user;
    /**
     * 被回复的用户信息
     */
    @SerializedName("pUser")
    private UserBaseEntity replyUser;
    @SerializedName("fileList")
    private List<FileEntity> fileList;

    /**
     * Only set through setCommentId or read from a parcel in this class; it is written to the
     * parcel but left out of toString.
     */
    private int commentId;

    private int count;//扩展出来的字段

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * Treats addTime as seconds and scales it to milliseconds before formatting, so 1500000000
     * becomes 1500000000000. addTime is a long, so the product cannot overflow int.
     */
    public String getDetailsTime() {
        return DateUtils.formatTime(addTime * 1000);
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public void setUser(UserBaseEntity user) {
        // Keeps userId in step with the user object. A null user leaves the earlier userId
        // unchanged rather than clearing it.
        this.user = user;
        if (null != user) {
            this.setUserId(user.getId());
        }
    }

    public UserBaseEntity getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserBaseEntity replyUser) {
        this.replyUser = replyUser;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    @Override
    public String toString() {
        // Omits fileList, commentId and count, so the log output does not show attachments or the
        // extra fields.
        return "CommentItemEntity{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", userId=" + userId +
                ", targetUserId=" + targetUserId +
                ", user=" + user +
                ", replyUser=" + replyUser +
                '}';
    }

    public CommentItemEntity() {
    }

    public List<FileEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileEntity> fileList) {
        this.fileList = fileList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentItemEntity that = (CommentItemEntity) o;

        // Only id is compared: two instances with different content but the same id are equal.
        // hashCode returns id, which keeps it consistent with this.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, and the parcel constructor calls super(in) first to
        // match; any reorder here must be copied there.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeLong(this.addTime);
        dest.writeLong(this.userId);
        dest.writeLong(this.targetUserId);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.replyUser, flags);
        // A null fileList is written as a null marker, and createTypedArrayList then reads it back
        // as null rather than an empty list.
        dest.writeTypedList(this.fileList);
        dest.writeInt(this.commentId);
        dest.writeInt(this.count);
    }

    protected CommentItemEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.content = in.readString();
        this.addTime = in.readLong();
        this.userId = in.readLong();
        this.targetUserId = in.readLong();
        // Passes UserBaseEntity's class loader so the concrete user class can be found when
        // unparcelling. The same applies to replyUser on the next line.
        this.user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.replyUser = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.fileList = in.createTypedArrayList(FileEntity.CREATOR);
        this.commentId = in.readInt();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<CommentItemEntity> CREATOR = new Parcelable.Creator<CommentItemEntity>() {
        @Override
        public CommentItemEntity createFromParcel(Parcel source) {
            return new CommentItemEntity(source);
        }

        @Override
        public CommentItemEntity[] newArray(int size) {
            return new CommentItemEntity[size];
        }
    };
}
