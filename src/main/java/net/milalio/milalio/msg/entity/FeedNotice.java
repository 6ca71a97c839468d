/*
 * Holds one feed notice (ids, texts, a link, a read flag, a count, a type and its user) and
 * carries it between Android components as a Parcel. The Parcel constructor and writeToParcel
 * handle the same fields in the same order, each starting with the DataEntity part through super.
 * Adding a field means inserting its read and its write at matching positions. Time is kept in
 * seconds and is only scaled to milliseconds on the way out through getTime.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public class FeedNotice extends DataEntity implements Parcelable {

    public static final Creator<FeedNotice> CREATOR = new Creator<FeedNotice>() {
        @Override
        public FeedNotice createFromParcel(Parcel in) {
            return new FeedNotice(in);
        }

        @Override
        public FeedNotice[] newArray(int size) {
            return new FeedNotice[size];
        }
    };
    private long id;
    private String title;
    private String content;
    private String replyTitle;
    //以秒为单位，使用的时候需要*1000
    private long time;
    /**
     * A boxed Boolean, so it can be null when no read state was set; writeValue and readValue keep
     * that null across a Parcel, which writeInt could not.
     */
    private Boolean isRead;
    private String url;
    private UserDetailEntity user;
    private int type;
    private int count;

    public FeedNotice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value into the wrong field.
     */
    protected FeedNotice(Parcel in) {
        super(in);
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        replyTitle = in.readString();
        time = in.readLong();
        isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        url = in.readString();
        // writeParcelable stores the object's class name, so that name picks the concrete class
        // rebuilt here; a null user is written as a null marker and comes back as null.
        user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        type = in.readInt();
        count = in.readInt();
    }

    @Override
    public String toString() {
        return "FeedNotice{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", replyTitle='" + replyTitle + '\'' +
                ", time=" + time +
                ", isRead=" + isRead +
                ", url='" + url + '\'' +
                ", user=" + user +
                ", type=" + type +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public String getReplyTitle() {
        return replyTitle;
    }

    public long getTime() {
        // setTime takes seconds, not the milliseconds this returns: setTime(1500) followed by
        // getTime() gives 1500000, and passing that result back into setTime would scale it a
        // second time.
        return time * 1000L;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored UserDetailEntity typed as UserBaseEntity, so a caller that needs the
     * detail type must cast.
     */
    public UserBaseEntity getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setReplyTitle(String replyTitle) {
        this.replyTitle = replyTitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(UserDetailEntity user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(replyTitle);
        dest.writeLong(time);
        dest.writeValue(isRead);
        dest.writeString(url);
        dest.writeParcelable(user, 0);
        dest.writeInt(type);
        dest.writeInt(count);
    }
}
