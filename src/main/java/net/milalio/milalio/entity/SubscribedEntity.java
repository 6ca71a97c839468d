/*
 * Carries a list of subscription items from the JSON "list" key and parcels it after DataEntity's
 * part. Each SubscribeItem has an id, a name and a numeric type, whose values 2 and 3 mark
 * diseases and community entries. Each item also implements IDraggable, so a drag flow layout can
 * ask whether it may be moved. Items compare by id and name.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.android.dragflowlayout.IDraggable;

import java.util.List;

import net.milalio.milalio.utils.ObjectUtil;

/**
 * 已订阅的疾病和栏目列表
 */

public class SubscribedEntity extends DataEntity implements Parcelable {
    @SerializedName("list")
    private List<SubscribeItem> list;

    /**
     * Returns the stored list itself, which is null when the JSON had no "list" key.
     */
    public List<SubscribeItem> getSubscribeItems() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
    }

    public SubscribedEntity() {
    }

    /**
     * Elements are rebuilt with SubscribeItem.CREATOR, so each reads its DataEntity part first, as
     * it was written.
     */
    private SubscribedEntity(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(SubscribeItem.CREATOR);
    }

    public static final Parcelable.Creator<SubscribedEntity> CREATOR = new Parcelable.Creator<SubscribedEntity>() {
        @Override
        public SubscribedEntity createFromParcel(Parcel source) {
            return new SubscribedEntity(source);
        }

        @Override
        public SubscribedEntity[] newArray(int size) {
            return new SubscribedEntity[size];
        }
    };

    public static class SubscribeItem extends DataEntity implements Parcelable, IDraggable {
        /**
         * Starts true, so items built by Gson or by the no-arg constructor report themselves
         * draggable until setDraggable changes it.
         */
        public boolean mDraggable = true;
        /**
         * Gson fills id from either the "id" key or the "categoryId" key.
         */
        @SerializedName(alternate = {"categoryId"}, value = "id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private int type;

        public SubscribeItem() {
        }

        /**
         * Builds a local item with only a name; id and type stay 0, so isDisease and
         * isCommunityType both give false.
         */
        public SubscribeItem(String name, boolean draggable) {
            this.name = name;
            this.mDraggable = draggable;
        }

        public boolean isDisease() {
            return type == 2;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public boolean isCommunityType() {
            return type == 3;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setDraggable(boolean draggable) {
            this.mDraggable = draggable;
        }

        /**
         * type is not compared, so items with the same id and name but different types are equal;
         * hashCode uses the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            SubscribeItem item = (SubscribeItem) o;
            return ObjectUtil.equalsSafe(id, item.id) && ObjectUtil.equalsSafe(name, item.name);
        }

        @Override
        public int hashCode() {
            return ObjectUtil.hashAll(id, name);
        }

        /**
         * Prints the int fields in quotes, e.g. id='5'.
         */
        @Override
        public String toString() {
            return "SubscribeItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the DataEntity part, then id, name and type, in the order the private Parcel
         * constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.type);
        }

        private SubscribeItem(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.name = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<SubscribeItem> CREATOR = new Parcelable.Creator<SubscribeItem>() {
            @Override
            public SubscribeItem createFromParcel(Parcel source) {
                return new SubscribeItem(source);
            }

            @Override
            public SubscribeItem[] newArray(int size) {
                return new SubscribeItem[size];
            }
        };

        /**
         * Reports the flag set by the constructor or by setDraggable to the IDraggable caller.
         */
        @Override
        public boolean isDraggable() {
            return mDraggable;
        }

    }
}
