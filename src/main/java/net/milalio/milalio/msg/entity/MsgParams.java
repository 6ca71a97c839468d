/*
 * Bundles the parameters attached to a message (target user, texts, links, a group owner, a user
 * list and an mt code) and flattens them into a Parcel after the DataEntity part. The Parcel
 * constructor and writeToParcel share one fixed order that is not the declaration order: userList
 * sits between groupOwnerId and transferUrl. A new field has to go into both methods at the same
 * slot. No method here checks or links the values; each getter returns what was last set or
 * unparcelled.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserBaseEntity;

public class MsgParams extends DataEntity implements Parcelable {

    public static final Creator<MsgParams> CREATOR = new Creator<MsgParams>() {
        @Override
        public MsgParams createFromParcel(Parcel in) {
            return new MsgParams(in);
        }

        @Override
        public MsgParams[] newArray(int size) {
            return new MsgParams[size];
        }
    };
    private long id;
    private int targetUserId;
    private String extra;
    private String title;
    private String content;
    private String url;
    private String localUrl;
    private int groupOwnerId;
    private String transferUrl;
    private int mt;

    private List<UserBaseEntity> userList;

    public MsgParams() {
    }

    /**
     * Calls super(in) first because writeToParcel writes the DataEntity part before these fields.
     */
    protected MsgParams(Parcel in) {
        super(in);
        id = in.readLong();
        targetUserId = in.readInt();
        extra = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        localUrl = in.readString();
        groupOwnerId = in.readInt();
        // createTypedArrayList rebuilds each element through UserBaseEntity.CREATOR, since
        // writeTypedList stores no class name per item; a list written as null comes back as null,
        // not empty.
        userList = in.createTypedArrayList(UserBaseEntity.CREATOR);
        transferUrl = in.readString();
        mt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getGroupOwnerId() {
        return groupOwnerId;
    }

    public long getId() {
        return id;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getMt() {
        return mt;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object and in
     * what writeToParcel later writes.
     */
    public List<UserBaseEntity> getUserList() {
        return userList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGroupOwnerId(int groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list are seen here.
     */
    public void setUserList(List<UserBaseEntity> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "MsgParams{" +
                "id=" + id +
                ", targetUserId=" + targetUserId +
                ", extra='" + extra + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", groupOwnerId=" + groupOwnerId +
                ", userList=" + userList +
                ", transferUrl='" + transferUrl + '\'' +
                ", mt=" + mt +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeInt(targetUserId);
        dest.writeString(extra);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(localUrl);
        dest.writeInt(groupOwnerId);
        // Must stay between groupOwnerId and transferUrl to match the read order in the Parcel
        // constructor.
        dest.writeTypedList(userList);
        dest.writeString(transferUrl);
        dest.writeInt(mt);
    }

}
