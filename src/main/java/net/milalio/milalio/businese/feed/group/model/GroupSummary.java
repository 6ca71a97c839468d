/*
 * Holds the short form of a group shown in lists such as the hot and searched groups, and carries
 * it between components as a Parcelable. Follow and selection states are kept as 0/1 integers and
 * exposed as booleans. The parcel constructor reads the nine fields in the order writeToParcel
 * writes them.
 */
package net.milalio.milalio.businese.feed.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;

/**
 * Group Summary
 */

public class GroupSummary extends DataEntity implements Parcelable {

    /**
     * A long here, while GroupDetail holds its id as an int.
     */
    private long id;
    private String name;
    private String avatar;
    private int memberCount;
    private int type;
    private String typeName;
    /**
     * Only exactly 1 reads as followed through isFollowed.
     */
    private int hasFollowed;
    private int groupDataUpCount;
    /**
     * Stored as an int, not a boolean, so it goes into the parcel with writeInt like the other
     * flags.
     */
    private int isSelected;

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public boolean isFollowed() {
        return this.hasFollowed == 1;
    }

    public void setFollowed(boolean followed) {
        this.hasFollowed = followed ? 1 : 0;
    }

    public int getGroupDataUpCount() {
        return groupDataUpCount;
    }

    /**
     * Overrides the selection accessors declared in DataEntity, so code that works with DataEntity
     * sees this object's stored flag.
     */
    @Override
    public boolean isSelected() {
        return isSelected == 1;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // true becomes 1 and false becomes 0, the only values that round-trip through isSelected
        // unchanged.
        this.isSelected = isSelected ? 1 : 0;
    }

    public GroupSummary() {
    }

    /**
     * The read order must equal the write order: id as a long, then name, avatar, memberCount,
     * type, typeName, hasFollowed, groupDataUpCount and isSelected.
     */
    protected GroupSummary(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.avatar = in.readString();
        this.memberCount = in.readInt();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.hasFollowed = in.readInt();
        this.groupDataUpCount = in.readInt();
        this.isSelected = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes out with writeLong, so the constructor must read it with readLong; an int
        // read would misalign every later field.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.hasFollowed);
        dest.writeInt(this.groupDataUpCount);
        dest.writeInt(this.isSelected);
    }

    /**
     * Android uses this static CREATOR to rebuild GroupSummary objects and arrays of them from a
     * parcel.
     */
    public static final Creator<GroupSummary> CREATOR = new Creator<GroupSummary>() {
        @Override
        public GroupSummary createFromParcel(Parcel source) {
            return new GroupSummary(source);
        }

        @Override
        public GroupSummary[] newArray(int size) {
            return new GroupSummary[size];
        }
    };
}
