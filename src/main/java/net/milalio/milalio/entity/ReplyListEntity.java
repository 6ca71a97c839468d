/*
 * Represents one reply: its text, its own id and parent id, the ids of its author and target user,
 * and the ids of the answer, case comment or video comment it belongs to. It also holds the author
 * and the replied-to user as objects. Gson fills it from the JSON keys shown, with the replied-to
 * user arriving under pUser. When parcelled, the parent DataEntity's data is written first, then
 * these fields in one fixed order that the Parcel constructor reads back.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

public class ReplyListEntity extends DataEntity implements Parcelable, ISelectable {

    /**
     * The ids are ints, so a reply whose JSON lacks one of these keys keeps 0 for it, and that
     * cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("content")
    private String content;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("targetUserId")
    private int targetUserId;
    @SerializedName("userId")
    private int userId;
    @SerializedName("answerId")
    private int answerId;
    @SerializedName("casemCommentId")
    private int casemCommentId;
    @SerializedName("videoCommentId")
    private int videoCommentId;
    @SerializedName("user")
    private UserBaseEntity user;
    /**
     * The field name differs from its JSON key. Renaming the field does not affect Gson because of
     * this annotation, but the key itself must stay pUser.
     */
    @SerializedName("pUser")
    private UserBaseEntity replyUser;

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getCasemCommentId() {
        return casemCommentId;
    }

    public void setCasemCommentId(int casemCommentId) {
        this.casemCommentId = casemCommentId;
    }

    public int getVideoCommentId() {
        return videoCommentId;
    }

    public void setVideoCommentId(int videoCommentId) {
        this.videoCommentId = videoCommentId;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    public UserBaseEntity getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserBaseEntity replyUser) {
        this.replyUser = replyUser;
    }

    @Override
    public String toString() {
        return "ReplyListEntity{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", parentId=" + parentId +
                ", targetUserId=" + targetUserId +
                ", userId=" + userId +
                ", answerId=" + answerId +
                ", casemCommentId=" + casemCommentId +
                ", videoCommentId=" + videoCommentId +
                ", user=" + user +
                ", replyUser=" + replyUser +
                '}';
    }

    public ReplyListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: parent data, id, content, the
        // six int ids, then user and replyUser. A new field has to be added at the same position
        // in both places.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.parentId);
        dest.writeInt(this.targetUserId);
        dest.writeInt(this.userId);
        dest.writeInt(this.answerId);
        dest.writeInt(this.casemCommentId);
        dest.writeInt(this.videoCommentId);
        // writeParcelable stores the object's class name with its data and writes a null marker
        // for a missing user, so either user may be null and comes back null.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.replyUser, flags);
    }

    protected ReplyListEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.content = in.readString();
        this.parentId = in.readInt();
        this.targetUserId = in.readInt();
        this.userId = in.readInt();
        this.answerId = in.readInt();
        this.casemCommentId = in.readInt();
        this.videoCommentId = in.readInt();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        // Each user is rebuilt separately, so if user and replyUser were the same object they come
        // back as two separate objects.
        this.user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.replyUser = in.readParcelable(UserBaseEntity.class.getClassLoader());
    }

    public static final Creator<ReplyListEntity> CREATOR = new Creator<ReplyListEntity>() {
        @Override
        public ReplyListEntity createFromParcel(Parcel source) {
            return new ReplyListEntity(source);
        }

        @Override
        public ReplyListEntity[] newArray(int size) {
            return new ReplyListEntity[size];
        }
    };
}
