/*
 * Holds three lists, friends, groups already joined and public groups, read from JSON by Gson and
 * passed between Android components as a Parcelable. Each getter lazily swaps a null list for an
 * empty one, so callers can iterate without null checks. Each list is parcelled as a typed list
 * whose elements are rebuilt through their own class's CREATOR.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public class ImSearchResultEntity extends DataEntity {

    @SerializedName("friendList") private List<UserDetailEntity> friendList;
    // 已经加入的群组
    @SerializedName("myNormalGroupList") private List<GroupInfoEntity> groupList;
    // 广场群组，公开群组
    @SerializedName("publicGroupList") private List<GroupInfoEntity> openGroupList;

    public List<UserDetailEntity> getFriendList() {
        // The new empty list is stored in the field, so later calls return the same instance and
        // items added to it stay in this object. After that, writeToParcel writes an empty list
        // instead of null.
        if (friendList == null) {
            friendList = new ArrayList<>();
        }
        return friendList;
    }

    public void setFriendList(List<UserDetailEntity> friendList) {
        this.friendList = friendList;
    }

    public List<GroupInfoEntity> getGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    public void setGroupList(List<GroupInfoEntity> groupList) {
        this.groupList = groupList;
    }

    public List<GroupInfoEntity> getOpenGroupList() {
        if (openGroupList == null) {
            openGroupList = new ArrayList<>();
        }
        return openGroupList;
    }

    public void setOpenGroupList(List<GroupInfoEntity> openGroupList) {
        this.openGroupList = openGroupList;
    }

    @Override
    public String toString() {
        return "ImSearchResultEntity{"
                + "friendList="
                + friendList
                + ", groupList="
                + groupList
                + ", openGroupList="
                + openGroupList
                + '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList records a null list as null, and createTypedArrayList then returns null.
        // A list never fetched through its getter can therefore come back null until the getter is
        // called.
        dest.writeTypedList(this.friendList);
        dest.writeTypedList(this.groupList);
        dest.writeTypedList(this.openGroupList);
    }

    public ImSearchResultEntity() {
    }

    protected ImSearchResultEntity(Parcel in) {
        super(in);
        // Each list is rebuilt with the CREATOR of its element type, in the same friend, group,
        // public-group order used by writeToParcel.
        this.friendList = in.createTypedArrayList(UserDetailEntity.CREATOR);
        this.groupList = in.createTypedArrayList(GroupInfoEntity.CREATOR);
        this.openGroupList = in.createTypedArrayList(GroupInfoEntity.CREATOR);
    }

    public static final Parcelable.Creator<ImSearchResultEntity> CREATOR = new Parcelable.Creator<ImSearchResultEntity>() {
        @Override public ImSearchResultEntity createFromParcel(Parcel source) {
            return new ImSearchResultEntity(source);
        }

        @Override public ImSearchResultEntity[] newArray(int size) {
            return new ImSearchResultEntity[size];
        }
    };
}
