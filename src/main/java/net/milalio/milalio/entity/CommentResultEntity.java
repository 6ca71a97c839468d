/*
 * Carries an insert time and a comment id that Gson decodes from the insertTime and commentId
 * keys, and parcels them after the DataEntity part. The Parcel constructor reads back in exactly
 * the order writeToParcel writes: superclass data, then the long, then the int.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommentResultEntity extends DataEntity {

    @SerializedName("insertTime")
    private long insertTime;

    @SerializedName("commentId")
    private int commentId;

    public int getCommentId() {
        return commentId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    @Override
    public String toString() {
        return "CommentResultEntity{" +
                "insertTime=" + insertTime +
                ", commentId=" + commentId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // insertTime is a long and must be read with readLong; writing it with any other width
        // would misalign commentId.
        dest.writeLong(this.insertTime);
        dest.writeInt(this.commentId);
    }

    public CommentResultEntity() {
    }

    protected CommentResultEntity(Parcel in) {
        super(in);
        this.insertTime = in.readLong();
        this.commentId = in.readInt();
    }

    public static final Parcelable.Creator<CommentResultEntity> CREATOR = new Parcelable.Creator<CommentResultEntity>() {
        @Override
        public CommentResultEntity createFromParcel(Parcel source) {
            return new CommentResultEntity(source);
        }

        @Override
        public CommentResultEntity[] newArray(int size) {
            return new CommentResultEntity[size];
        }
    };
}
