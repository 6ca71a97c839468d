/*
 * Holds one group member as a role code plus the user's base profile, parsed from server replies
 * and carried between components as a Parcelable.
 */
package net.milalio.milalio.businese.feed.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserBaseEntity;

public class GroupMember extends DataEntity implements Parcelable {

    private int type;
    /**
     * getUser exposes this under a different name, so JSON parsing follows the field name userv4.
     */
    private UserBaseEntity userv4;

    public int getType() {
        return type;
    }

    public UserBaseEntity getUser() {
        return userv4;
    }

    public GroupMember() {
    }

    /**
     * Reads only type and the user, matching writeToParcel, which writes no DataEntity state.
     */
    protected GroupMember(Parcel in) {
        this.type = in.readInt();
        // The UserBaseEntity class loader lets the parcel find that class when it rebuilds the
        // nested object.
        this.userv4 = in.readParcelable(UserBaseEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.userv4, flags);
    }

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            return new GroupMember(source);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };
}
