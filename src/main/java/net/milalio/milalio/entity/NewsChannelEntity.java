/*
 * Describes one news channel with an id, name, icon and subscription value from JSON, plus two
 * local fields, isChecked and medifyTime, used while sorting and editing. compareTo orders
 * channels using isSub and medifyTime, equals matches on id alone, and clone gives a
 * field-by-field copy that can be edited on its own. Only id, name, icon and isSub are parceled
 * after the DataEntity part, so the two local fields come back as false and 0 in a rebuilt
 * instance.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsChannelEntity extends DataEntity implements Cloneable, Comparable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String icon;//默认小图
    @SerializedName("isSub")
    private int isSub;

    //下面两个字段用于排序和编辑
    @Expose(serialize = false, deserialize = false)
    private boolean isChecked;//是否已选中
    @Expose(serialize = false, deserialize = false)
    private long medifyTime;//最后编辑时间

    public NewsChannelEntity() {
    }

    /**
     * Reads the parent part and then the four parceled fields in writeToParcel's order. isChecked
     * and medifyTime keep their defaults here.
     */
    protected NewsChannelEntity(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        isSub = in.readInt();
    }

    public static final Parcelable.Creator<NewsChannelEntity> CREATOR = new Parcelable.Creator<NewsChannelEntity>() {
        @Override
        public NewsChannelEntity createFromParcel(Parcel in) {
            return new NewsChannelEntity(in);
        }

        @Override
        public NewsChannelEntity[] newArray(int size) {
            return new NewsChannelEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsSub() {
        return isSub;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public long getMedifyTime() {
        return this.medifyTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setMedifyTime(long time) {
        this.medifyTime = time;
    }

    /**
     * Object.clone makes a shallow copy, so the copy starts with the same six field values.
     * Cloneable on the class keeps it from throwing.
     */
    @Override
    public NewsChannelEntity clone() throws CloneNotSupportedException {
        return (NewsChannelEntity) super.clone();
    }

    /**
     * Sorts in descending order: higher isSub first, and for equal isSub the larger medifyTime
     * first. The isSub difference is computed as a long. For example, isSub 1 against 0 gives
     * minus 1 and returns -1, so this channel comes first. Equal isSub with times 100 and 200
     * gives -100 and returns 1. An argument that is not a NewsChannelEntity throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        NewsChannelEntity other = (NewsChannelEntity) another;
        long minus = isSub != other.isSub ? (long) isSub - other.isSub : medifyTime - other.medifyTime;
        if (minus > 0) {
            return -1;
        } else if (minus == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only id matters, so two channels with the same id but different names or flags are equal.
     * List methods such as contains, indexOf and remove rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NewsChannelEntity) {
            return ((NewsChannelEntity) o).getId() == getId();
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewsChannelEntity{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", isSub=").append(isSub);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the parent part and the four JSON fields. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(isSub);
    }
}
