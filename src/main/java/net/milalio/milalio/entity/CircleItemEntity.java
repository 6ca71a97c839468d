/*
 * Holds one circle as decoded by Gson, where @SerializedName maps server keys onto fields, for
 * example avatar onto logo and intro onto desc. It also carries the circle between Android
 * components as a Parcelable. The focus flag keeps the server's integer and is read and set
 * through boolean accessors. writeToParcel and the Parcel constructor must handle fields in the
 * same order, after the DataEntity part that super writes or reads, and CREATOR rebuilds instances
 * through that constructor. Equality and hashing use only id and name.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleItemEntity extends DataEntity {

    @SerializedName("id")
    private int id;

    /**
     * Stored as the raw integer from JSON; isFocused and setFocus translate it, and only the value
     * 1 counts as focused.
     */
    @SerializedName("isFocus")
    private int isFocus;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String logo;

    @SerializedName("intro")
    private String desc;

    /**
     * 圈子权限类型
     */
    @SerializedName("permissionType")
    private int permissionType;

    @Expose
    @SerializedName("counter")
    private CounterEntity counterEntity;

    /**
     * 创建者id
     */
    @SerializedName("userId")
    private int userId;

    public CounterEntity getCounterEntity() {
        return counterEntity;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Any value other than exactly 1 reads as not focused, including 0 or an unexpected 2.
     */
    public boolean isFocused() {
        return isFocus == 1;
    }

    public void setCounterEntity(CounterEntity counterEntity) {
        this.counterEntity = counterEntity;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFocus(boolean isFocused) {
        this.isFocus = isFocused ? 1 : 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CircleItemEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, and the Parcel constructor calls super(in) first,
        // so the two sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.isFocus);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.desc);
        dest.writeInt(this.permissionType);
        // Write order here must mirror the Parcel constructor; moving or adding a write without
        // the matching read shifts every later value.
        dest.writeParcelable(this.counterEntity, 0);
        dest.writeInt(this.userId);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, a subclass instance never equals a
        // CircleItemEntity, even with the same id and name.
        if (o == null || getClass() != o.getClass()) return false;

        CircleItemEntity that = (CircleItemEntity) o;

        return id == that.id && (name == null ? that.name == null : name.equals(that.name));

    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares; for example, id 2 with a null name
        // hashes to 62.
        return 31 * id + (name != null ? name.hashCode() : 0);
    }

    public CircleItemEntity() {
    }

    protected CircleItemEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.isFocus = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
        this.desc = in.readString();
        this.permissionType = in.readInt();
        this.counterEntity = in.readParcelable(CounterEntity.class.getClassLoader());
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<CircleItemEntity> CREATOR = new Parcelable.Creator<CircleItemEntity>() {
        @Override
        public CircleItemEntity createFromParcel(Parcel source) {
            return new CircleItemEntity(source);
        }

        @Override
        public CircleItemEntity[] newArray(int size) {
            return new CircleItemEntity[size];
        }
    };
}
