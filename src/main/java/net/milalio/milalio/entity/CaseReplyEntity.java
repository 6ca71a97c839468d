/*
 * Describes one reply on a case, built on FeedItemEntity. It holds several ids linking it to a
 * case, comment, answer or video comment, plus the target user, a parent-user object and a nested
 * list of ReplyListEntity replies. Gson maps most fields by @SerializedName. The Parcel form
 * writes FeedItemEntity state first through super and then these fields, and the Parcel
 * constructor must read them in that same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类似病例的回复实体
 */

public class CaseReplyEntity extends FeedItemEntity implements Parcelable {

    @SerializedName("casemId")
    private int casemId;
    @SerializedName("videoCommentId")
    private int videoCommentId;
    @SerializedName("answerId")
    private int answerId;
    @SerializedName("casemCommentId")
    private int casemCommentId;
    @SerializedName("commentId")
    private int commentId;
    @SerializedName("targetUserId")
    private int targetUserId;
    private UserBaseEntity pUser;
    @SerializedName("userId")
    private int userId;
    @SerializedName("replyList")
    private List<ReplyListEntity> replyList;

    public int getCasemId() {
        return casemId;
    }

    public void setCasemId(int casemId) {
        this.casemId = casemId;
    }

    public int getVideoCommentId() {
        return videoCommentId;
    }

    public void setVideoCommentId(int videoCommentId) {
        this.videoCommentId = videoCommentId;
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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public UserBaseEntity getpUser() {
        return pUser;
    }

    public void setpUser(UserBaseEntity pUser) {
        this.pUser = pUser;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<ReplyListEntity> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListEntity> replyList) {
        this.replyList = replyList;
    }

    @Override
    public String toString() {
        // Shows only the fields declared here; parent FeedItemEntity state is left out.
        return "CaseReplyEntity{" +
                "casemId=" + casemId +
                ", videoCommentId=" + videoCommentId +
                ", answerId=" + answerId +
                ", casemCommentId=" + casemCommentId +
                ", commentId=" + commentId +
                ", targetUserId=" + targetUserId +
                ", pUser=" + pUser +
                ", userId=" + userId +
                ", replyList=" + replyList +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.casemId);
        dest.writeInt(this.videoCommentId);
        dest.writeInt(this.answerId);
        dest.writeInt(this.casemCommentId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.targetUserId);
        // The nested user is written with its class name so readParcelable can rebuild it; a null
        // user is written as a null marker and reads back as null.
        dest.writeParcelable(this.pUser, flags);
        dest.writeInt(this.userId);
        // A null replyList is written with length -1, so createTypedArrayList in the constructor
        // restores null, not an empty list.
        dest.writeTypedList(this.replyList);
    }

    public CaseReplyEntity() {
    }

    /**
     * Reads six ints, then the nested user, one more int and the list. Reordering these without
     * the same change in writeToParcel shifts every later read.
     */
    protected CaseReplyEntity(Parcel in) {
        super(in);
        this.casemId = in.readInt();
        this.videoCommentId = in.readInt();
        this.answerId = in.readInt();
        this.casemCommentId = in.readInt();
        this.commentId = in.readInt();
        this.targetUserId = in.readInt();
        this.pUser = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.userId = in.readInt();
        this.replyList = in.createTypedArrayList(ReplyListEntity.CREATOR);
    }

    /**
     * Parcel reads find CREATOR by reflection on the concrete class, so a subclass of this one
     * would need its own static CREATOR field.
     */
    public static final Parcelable.Creator<CaseReplyEntity> CREATOR = new Parcelable.Creator<CaseReplyEntity>() {
        @Override
        public CaseReplyEntity createFromParcel(Parcel source) {
            return new CaseReplyEntity(source);
        }

        @Override
        public CaseReplyEntity[] newArray(int size) {
            return new CaseReplyEntity[size];
        }
    };
}
