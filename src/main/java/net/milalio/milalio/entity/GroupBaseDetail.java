/*
 * Holds group details that Gson fills from JSON: id, name, avatar list, creator and manager user
 * ids, timestamps, member count, circle id, and the membership and full flags. It moves between
 * components as a Parcelable. The package-private Parcel constructor, reached through
 * GroupBaseDetailCreator, reads fields in the order writeToParcel writes them, and boolean fields
 * travel through the parcel as ints.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 群组信息实体类
 *
 */
public class GroupBaseDetail extends DataEntity implements Parcelable {

    @SerializedName("gid")
    @Expose
    private int id;

    /**
     * Kept as the raw int from "delFlag"; this class does not interpret its values.
     */
    @SerializedName("delFlag")
    @Expose
    private int delFlag;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Avatar strings from the JSON "avatar" key; the list may be null.
     */
    @SerializedName("avatar")
    @Expose
    private List<String> avatars;

    @SerializedName("creatorUserId")
    @Expose
    private int creatorUserId;

    @SerializedName("managerUserId")
    @Expose
    private int managerUserId;

    /**
     * ctime and mtime are stored as longs exactly as received; no unit conversion happens here.
     */
    @SerializedName("ctime")
    @Expose
    private long ctime;

    @SerializedName("mtime")
    @Expose
    private long mtime;

    /**
     * Member count, filled from the JSON "membersNum" key.
     */
    @SerializedName("membersNum")
    @Expose
    private int groupMemberCount;

    @SerializedName("circleId")
    @Expose
    private int circleId;

    @SerializedName("isMember")
    @Expose
    private boolean isMember;

    @SerializedName("isFull")
    @Expose
    private boolean isFull;

    public GroupBaseDetail() {

    }

    public int getId() {
        return id;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getName() {
        return name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public int getCreatorUserId() {
        return creatorUserId;
    }

    public int getManagerUserId() {
        return managerUserId;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public int getCircleId() {
        return circleId;
    }

    public boolean getIsMember() {
        return isMember;
    }


    public boolean isFull() {
        return isFull;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setCreatorUserId(int creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setManagerUserId(int managerUserId) {
        this.managerUserId = managerUserId;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    /**
     * Writes the field isFull, which isFull() reads; Gson still maps it through the "isFull"
     * serialized name.
     */
    public void setFull(boolean full) {
        isFull = full;
    }

    /**
     * Package-private so that GroupBaseDetailCreator in the same package can call it. It reads the
     * superclass state first, then each field in writeToParcel's order.
     */
    GroupBaseDetail(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.delFlag = in.readInt();
        this.name = in.readString();
        // createStringArrayList returns null when writeStringList was given null, and a new
        // ArrayList otherwise.
        this.avatars = in.createStringArrayList();
        this.creatorUserId = in.readInt();
        this.managerUserId = in.readInt();
        this.ctime = in.readLong();
        this.mtime = in.readLong();
        this.groupMemberCount = in.readInt();
        this.circleId = in.readInt();
        // Booleans are decoded from ints: only 1 maps to true, matching the 1 or 0 that
        // writeToParcel writes.
        this.isMember = in.readInt() == 1 ? true : false;
        this.isFull = in.readInt() == 1 ? true : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.delFlag);
        dest.writeString(this.name);
        // writeStringList writes a length, or -1 for null, followed by each string.
        dest.writeStringList(this.avatars);
        dest.writeInt(this.creatorUserId);
        dest.writeInt(this.managerUserId);
        dest.writeLong(this.ctime);
        dest.writeLong(this.mtime);
        dest.writeInt(this.groupMemberCount);
        dest.writeInt(this.circleId);
        // Each boolean is written as an int, so true becomes 1 and false becomes 0.
        dest.writeInt(isMember ? 1 : 0);
        dest.writeInt(isFull ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that the Parcelable contract requires; it delegates to the package-private Parcel
     * constructor.
     */
    public static final Creator<GroupBaseDetail> CREATOR = new GroupBaseDetailCreator();
}
