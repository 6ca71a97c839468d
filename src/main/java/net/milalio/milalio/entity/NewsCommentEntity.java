/*
 * Holds one comment on a news item: ids for the comment, its author, a target user and a parent,
 * the text, an insert time and two nested user objects. Gson fills each field from the key given.
 * The Parcel constructor reads, after the DataEntity part, the same eight values writeToParcel
 * writes, in the same order. toString builds a text summary for logging.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsCommentEntity extends DataEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("userId")
    private int userId;
    @SerializedName(value = "targetUserId")
    private int targetUserId;
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("content")
    private String content;
    /**
     * Held as an int, unlike the long time fields in HelpEntity, so both Parcel sides use readInt
     * and writeInt. Changing the type means changing both sides.
     */
    @SerializedName("insertTime")
    private int insertTime;//评论的发动时间
    @SerializedName("user")
    private UserBaseEntity user;

    /**
     * Filled from the key pUser. Its getter and setter keep the lowercase p, as getpUser and
     * setpUser.
     */
    @SerializedName("pUser")
    private UserBaseEntity pUser;

    public NewsCommentEntity() {
    }

    /**
     * Must read in writeToParcel's order: parent data, four ints, content, insertTime, then user
     * and pUser. Each nested user is rebuilt with UserBaseEntity's class loader, and a null that
     * was written reads back as null.
     */
    protected NewsCommentEntity(Parcel in) {
        super(in);
        id = in.readInt();
        userId = in.readInt();
        targetUserId = in.readInt();
        parentId = in.readInt();
        content = in.readString();
        insertTime = in.readInt();
        user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        pUser = in.readParcelable(UserBaseEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsCommentEntity> CREATOR = new Parcelable.Creator<NewsCommentEntity>() {
        @Override
        public NewsCommentEntity createFromParcel(Parcel in) {
            return new NewsCommentEntity(in);
        }

        @Override
        public NewsCommentEntity[] newArray(int size) {
            return new NewsCommentEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public UserBaseEntity getpUser() {
        return pUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    public void setpUser(UserBaseEntity pUser) {
        this.pUser = pUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent part first, then the same eight values the Parcel constructor reads, in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(targetUserId);
        dest.writeInt(parentId);
        dest.writeString(content);
        dest.writeInt(insertTime);
        // writeParcelable records the object's class name and then its own data, which
        // readParcelable needs to rebuild it. A null user is written as a marker.
        dest.writeParcelable(user, 0);
        dest.writeParcelable(pUser, 0);
    }

    /**
     * Wraps each numeric id in quotes as if it were text. It lists the author user but leaves out
     * pUser.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewsCommentEntity{");
        sb.append("id='").append(id).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", targetUserId='").append(targetUserId).append('\'');
        sb.append(", parentId='").append(parentId).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", insertTime=").append(insertTime);
        sb.append(", user=").append(user);
        sb.append('}');
        return sb.toString();
    }
}
