/*
 * Chat group data that can travel between screens as a Parcelable. The parcel constructor and
 * writeToParcel first let DataEntity handle its own fields, then handle the five group fields in
 * one fixed order: id, name, avatars, member count, circle id. CREATOR rebuilds a group through
 * the parcel constructor.
 */
package net.milalio.milalio.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.milalio.milalio.entity.DataEntity;

/**
 * A chat group as the group list returns it: id, name, member count, member avatars and the circle
 * it was made from (0 when none).
 */
public class Group extends DataEntity {

    private int id;
    private String name;
    private List<String> avatars;
    private int groupMemberCount;
    private int circleId;

    /**
     * Leaves id, member count and circleId at 0 and name and avatars at null until the setters
     * run.
     */
    public Group() {
    }

    /**
     * The reads must match writeToParcel field for field; a field added to only one side, or in a
     * different place, makes every later field read from the wrong position.
     */
    protected Group(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        // createStringArrayList gives back null when a null list was written, so avatars can still
        // be null after a trip through a parcel.
        avatars = in.createStringArrayList();
        groupMemberCount = in.readInt();
        circleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeStringList(avatars);
        dest.writeInt(groupMemberCount);
        dest.writeInt(circleId);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }
}
