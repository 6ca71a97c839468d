/*
 * Holds a list of groups that can be passed between Android components as a Parcelable.
 * writeToParcel writes the base fields and then the list. The protected constructor reads them
 * back in the same order, and CREATOR calls that constructor when the parcel is unpacked.
 */
package net.milalio.milalio.businese.feed.homepage.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.entity.DataEntity;

public class FeedGroupListEntity extends DataEntity {
    private ArrayList<GroupDetail> groupList;

    /**
     * Created lazily, so callers get an empty list instead of null even when nothing was set or
     * the parcel held a null list.
     */
    public ArrayList<GroupDetail> getGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.groupList);
    }

    /**
     * The read order must match writeToParcel (base fields first, then the list), or the fields
     * would be read from the wrong positions.
     */
    protected FeedGroupListEntity(Parcel in) {
        super(in);
        this.groupList = in.createTypedArrayList(GroupDetail.CREATOR);
    }

    public static final Parcelable.Creator<FeedGroupListEntity> CREATOR = new Parcelable.Creator<FeedGroupListEntity>() {
        @Override
        public FeedGroupListEntity createFromParcel(Parcel source) {
            return new FeedGroupListEntity(source);
        }

        @Override
        public FeedGroupListEntity[] newArray(int size) {
            return new FeedGroupListEntity[size];
        }
    };
}
