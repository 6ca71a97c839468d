/*
 * Describes one video tab: its category number and name, a count of new items, and the feed items
 * listed under "list". When no items were sent, the item getter puts an empty list in their place
 * and stores it. Parceling writes the superclass data first, then the fields in a fixed order that
 * the Parcel constructor reads back.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoTabEntity extends DataEntity {
    @SerializedName("category")
    private int category;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("newAddCounts")
    private int newAddCounts;
    @SerializedName("list")
    private List<FeedWrapperItemEntity> tabListEntityList;
    /**
     * -1 until a caller assigns a position; it is parceled, so a rebuilt tab keeps it.
     */
    public int position = -1;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the same stored list on every call, creating an empty one the first time the field
     * is null.
     */
    public List<FeedWrapperItemEntity> getTabListEntityList() {
        if (tabListEntityList == null) {
            tabListEntityList = new ArrayList<>();
        }
        return tabListEntityList;
    }

    public void setTabListEntityList(List<FeedWrapperItemEntity> tabListEntityList) {
        this.tabListEntityList = tabListEntityList;
    }

    public int getNewAddCounts() {
        return newAddCounts;
    }

    public void setNewAddCounts(int newAddCounts) {
        this.newAddCounts = newAddCounts;
    }

    @Override
    public String toString() {
        return "VideoTabEntity{" +
                "category=" + category +
                ", categoryName='" + categoryName + '\'' +
                ", newAddCounts=" + newAddCounts +
                ", tabListEntityList=" + tabListEntityList +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass data first; the field order here must match the Parcel constructor,
     * with position last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.category);
        dest.writeString(this.categoryName);
        dest.writeInt(this.newAddCounts);
        dest.writeTypedList(this.tabListEntityList);
        dest.writeInt(this.position);
    }

    public VideoTabEntity() {
    }

    protected VideoTabEntity(Parcel in) {
        super(in);
        this.category = in.readInt();
        this.categoryName = in.readString();
        this.newAddCounts = in.readInt();
        // Feed items are rebuilt through FeedWrapperItemEntity.CREATOR, because writeTypedList
        // records no class names.
        this.tabListEntityList = in.createTypedArrayList(FeedWrapperItemEntity.CREATOR);
        this.position = in.readInt();
    }

    public static final Creator<VideoTabEntity> CREATOR = new Creator<VideoTabEntity>() {
        @Override
        public VideoTabEntity createFromParcel(Parcel source) {
            return new VideoTabEntity(source);
        }

        @Override
        public VideoTabEntity[] newArray(int size) {
            return new VideoTabEntity[size];
        }
    };
}
