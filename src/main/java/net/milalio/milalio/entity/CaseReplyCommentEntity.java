/*
 * Pairs a CaseReplyEntity with a comment id, parsed by Gson from "comment" and "commentId" and
 * sent as a Parcelable that nests the reply through writeParcelable.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * desc   : 类似病例的评论实体
 */

public class CaseReplyCommentEntity extends DataEntity {

    @SerializedName("comment")
    private CaseReplyEntity comment;
    @SerializedName("commentId")
    private int commentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the reply's class name before its fields, which is why the
        // constructor reads it with readParcelable and a class loader; a null comment reads back
        // as null.
        dest.writeParcelable(this.comment, flags);
        dest.writeInt(this.commentId);
    }

    public CaseReplyCommentEntity() {
    }

    /**
     * Reads super state, then comment, then commentId, matching the order of writeToParcel.
     */
    protected CaseReplyCommentEntity(Parcel in) {
        super(in);
        this.comment = in.readParcelable(CaseReplyEntity.class.getClassLoader());
        this.commentId = in.readInt();
    }

    public static final Parcelable.Creator<CaseReplyCommentEntity> CREATOR = new Parcelable.Creator<CaseReplyCommentEntity>() {
        @Override
        public CaseReplyCommentEntity createFromParcel(Parcel source) {
            return new CaseReplyCommentEntity(source);
        }

        @Override
        public CaseReplyCommentEntity[] newArray(int size) {
            return new CaseReplyCommentEntity[size];
        }
    };

    public CaseReplyEntity getComment() {
        return comment;
    }

    public void setComment(CaseReplyEntity comment) {
        this.comment = comment;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
