/*
 * A category with its name, id, an icon string mapped from categoryAvatar, and a list of child
 * CircleItemEntity items, filled by Gson. It passes through a Parcel: the parent's data first,
 * then the child list, name, id and icon, in the order the Parcel constructor reads them back.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分类
 */
public class CircleCategoryEntity extends DataEntity {

    /**
     * Null when the JSON has no childList; the Parcel path keeps a null list as null.
     */
    @SerializedName("childList")
    private List<CircleItemEntity> childList;


    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("categoryId")
    private int categoryId;

    @SerializedName("categoryAvatar")
    private String categoryIcon;

    public CircleCategoryEntity() {
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this entity.
     */
    public List<CircleItemEntity> getChildList() {
        return childList;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setChildList(List<CircleItemEntity> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        return "CircleCategoryEntity{" +
                ", childList=" + childList +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId=" + categoryId +
                ", categoryIcon='" + categoryIcon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes each child through its own writeToParcel, and createTypedArrayList
        // reads them back with CircleItemEntity.CREATOR, so the child's write and read must agree
        // as well.
        dest.writeTypedList(this.childList);
        dest.writeString(this.categoryName);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryIcon);
    }

    protected CircleCategoryEntity(Parcel in) {
        super(in);
        // Builds a new list on read, so the restored list is a separate instance from the one
        // written.
        this.childList = in.createTypedArrayList(CircleItemEntity.CREATOR);
        this.categoryName = in.readString();
        this.categoryId = in.readInt();
        this.categoryIcon = in.readString();
    }

    public static final Parcelable.Creator<CircleCategoryEntity> CREATOR = new CircleCategoryEntityCreator();
}
