/*
 * Holds one comment as mapped by Gson from the SerializedName keys and carries it through a
 * Parcel. Delete and report state are kept as ints and exposed as booleans, with setters mapping
 * back: true to 2 or 1, false to 1 or 0. writeToParcel writes the parent's data and then the
 * fields in a fixed order that the Parcel constructor reads back, and CREATOR delegates to that
 * constructor.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnonCommentItemEntity extends DataEntity {
    @SerializedName("replyId")
    private int replyId;
    @SerializedName("id")
    private int id;
    @SerializedName("userId")
    private int userId;

    /**
     * Only 2 means deleted; 1 is normal, and any other value, including the default 0 of a new
     * instance, reads as not deleted.
     */
    @SerializedName("delFlag")
    private int delFlag;


    @SerializedName("content")
    private String content;

    @SerializedName("insertTime")
    private long insertTime;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Only 1 reads as reported; setReport(false) stores 0.
     */
    @SerializedName("isReport")
    private int isReport;

    public AnonCommentItemEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getReplyId() {
        return replyId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDelete() {
        return delFlag == 2;
    }

    public boolean isReport() {
        return isReport == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelFlag(boolean delete){
        // 1 代表 数据正常
        // 2 代表数据删除

        this.delFlag = delete ? 2 : 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReport(boolean report){
        isReport = report ? 1 :0;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AnonCommentItemEntity{" +
                "replyId=" + replyId +
                ", id=" + id +
                ", delFlag=" + delFlag +
                ", userId=" + userId +
                ", content='" + content + '\'' +
                ", insertTime=" + insertTime +
                ", avatar='" + avatar + '\'' +
                ", isReport=" + isReport +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: replyId, id, delFlag, userId,
        // content, insertTime, avatar, isReport; a new field has to go in the same place in both.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.replyId);
        dest.writeInt(this.id);
        dest.writeInt(this.delFlag);
        dest.writeInt(this.userId);
        dest.writeString(this.content);
        dest.writeLong(this.insertTime);
        dest.writeString(this.avatar);
        dest.writeInt(this.isReport);
    }

    protected AnonCommentItemEntity(Parcel in) {
        // The parent's data is read first because writeToParcel wrote it first.
        super(in);
        this.replyId = in.readInt();
        this.id = in.readInt();
        this.delFlag = in.readInt();
        this.userId = in.readInt();
        this.content = in.readString();
        this.insertTime = in.readLong();
        this.avatar = in.readString();
        this.isReport = in.readInt();
    }

    /**
     * Built by AnonCommentItemEntityCreator, which reaches the protected Parcel constructor from
     * the same package.
     */
    public static final Parcelable.Creator<AnonCommentItemEntity> CREATOR = new AnonCommentItemEntityCreator();
}
