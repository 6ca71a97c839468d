/*
 * Carries one comment-or-like message item: the sending user, a reply flag, its texts, an insert
 * time, an id and a read flag. It plugs into the heaven7 adapter's selection interface but keeps
 * no selection state of its own and returns the superclass value. writeToParcel and the Parcel
 * constructor move the superclass part first and then nine fields in one shared order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.heaven7.adapter.ISelectable;

/**
 * 评论和赞的实体类
 *
 * @class: MsgCommentLikeEntity
 * @package: net.milalio.milalio.entity
 */
public class MsgCommentLikeEntity extends DataEntity implements ISelectable {

    private UserBaseEntity user;
    private int isReply;
    private String replyTitle;
    private String content;
    private String title;
    private String extra;
    private int insertTime;
    private int id;
    private int isRead;

    /**
     * True only when isRead is exactly 1; 0 or any other code reads as unread. The setter takes
     * the raw int code, not a boolean.
     */
    public boolean getHasRead() {
        return isRead == 1;
    }

    public void setHasRead(int isRead) {
        this.isRead = isRead;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    /**
     * A raw int code with no boolean helper, passed through unchanged to callers and the Parcel.
     */
    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Delegates to the superclass, so the selection shown for this item is whatever DataEntity
     * holds.
     */
    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    // Selection state is not stored by this entity.
    @Override
    public void setSelected(boolean b) {
    }

    @Override
    public String toString() {
        return "MsgCommentLikeEntity{" +
                "user=" + user +
                ", isReply=" + isReply +
                ", replyTitle='" + replyTitle + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", extra='" + extra + '\'' +
                ", insertTime=" + insertTime +
                ", id=" + id +
                ", isRead=" + isRead +
                '}';
    }

    public MsgCommentLikeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The user is written first after the superclass part; a null user becomes a null marker
        // and reads back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.isReply);
        dest.writeString(this.replyTitle);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.extra);
        dest.writeInt(this.insertTime);
        dest.writeInt(this.id);
        dest.writeInt(this.isRead);
    }

    /**
     * Mirrors writeToParcel field for field; a new field must be added at the same place in both,
     * or every later read gets the wrong bytes.
     */
    protected MsgCommentLikeEntity(Parcel in) {
        super(in);
        // The UserBaseEntity class loader lets readParcelable locate that class's CREATOR.
        this.user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.isReply = in.readInt();
        this.replyTitle = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.extra = in.readString();
        this.insertTime = in.readInt();
        this.id = in.readInt();
        this.isRead = in.readInt();
    }

    public static final Parcelable.Creator<MsgCommentLikeEntity> CREATOR = new Parcelable.Creator<MsgCommentLikeEntity>() {
        @Override
        public MsgCommentLikeEntity createFromParcel(Parcel source) {
            return new MsgCommentLikeEntity(source);
        }

        @Override
        public MsgCommentLikeEntity[] newArray(int size) {
            return new MsgCommentLikeEntity[size];
        }
    };
}
