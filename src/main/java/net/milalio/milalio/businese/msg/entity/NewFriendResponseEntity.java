/*
 * Holds two lists of ApplyInfoEntity records, one from the JSON key friendApplyList and one from
 * groupApplyList, and parcels them as typed lists after the base-class state. The getters lazily
 * replace a null list with a stored empty one.
 */
package net.milalio.milalio.businese.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.DataEntity;

/**
 * 新朋友接口返回的数据：好友申请和入群申请
 */

public class NewFriendResponseEntity extends DataEntity {
    
    @SerializedName("friendApplyList") private List<ApplyInfoEntity> friendAddList;
    @SerializedName("groupApplyList") private List<ApplyInfoEntity> groupJoinList;

    public List<ApplyInfoEntity> getFriendAddList() {
        // Storing the new list means later calls and callers share one instance. Once this is
        // called the field is no longer null, so writeToParcel then writes an empty list rather
        // than null.
        if (friendAddList == null) {
            friendAddList = new ArrayList<>();
        }
        return friendAddList;
    }

    public void setFriendAddList(List<ApplyInfoEntity> friendAddList) {
        this.friendAddList = friendAddList;
    }

    public List<ApplyInfoEntity> getGroupJoinList() {
        if (groupJoinList == null) {
            groupJoinList = new ArrayList<>();
        }
        return groupJoinList;
    }

    public void setGroupJoinList(List<ApplyInfoEntity> groupJoinList) {
        this.groupJoinList = groupJoinList;
    }

    @Override
    public String toString() {
        return "NewFriendResponseEntity{" +
                "friendAddList=" + friendAddList +
                ", groupJoinList=" + groupJoinList +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Friend applications are written before group applications, and the Parcel constructor
        // reads them in that order. Each element is written through ApplyInfoEntity.writeToParcel.
        dest.writeTypedList(this.friendAddList);
        dest.writeTypedList(this.groupJoinList);
    }

    public NewFriendResponseEntity() {
    }

    protected NewFriendResponseEntity(Parcel in) {
        super(in);
        // A null list written by writeToParcel comes back as null here, so the getters' empty-list
        // fallback also matters after unparcelling.
        this.friendAddList = in.createTypedArrayList(ApplyInfoEntity.CREATOR);
        this.groupJoinList = in.createTypedArrayList(ApplyInfoEntity.CREATOR);
    }

    public static final Parcelable.Creator<NewFriendResponseEntity> CREATOR = new Parcelable.Creator<NewFriendResponseEntity>() {
        @Override public NewFriendResponseEntity createFromParcel(Parcel source) {
            return new NewFriendResponseEntity(source);
        }

        @Override public NewFriendResponseEntity[] newArray(int size) {
            return new NewFriendResponseEntity[size];
        }
    };
}
