/*
 * Groups district entries into a normal list and a hot list, together with a version number, as
 * Gson decodes them from the version, normal and hot keys. When the JSON leaves out a list, its
 * getter creates an empty one on first access, so callers never receive null from these getters.
 * Parceling writes the superclass part, then the version, then both lists as typed lists, and the
 * Parcel constructor rebuilds them with DistrictEntity.CREATOR in the same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommonDistrictEntity extends DataEntity {

    @SerializedName("version")
    private int version;

    @SerializedName("normal")
    private List<DistrictEntity> normalList;

    @SerializedName("hot")
    private List<DistrictEntity> hotList;


    public int getVersion() {
        return version;
    }

    /**
     * 得到所有城市不包括经常使用
     */
    public List<DistrictEntity> getNormalList() {
        // The returned list is the live field, so adding to it changes this entity; after
        // setNormalList(null), the next call creates a fresh empty list.
        if (normalList == null) {
            normalList = new ArrayList<>();
        }
        return normalList;
    }

    public List<DistrictEntity> getHotList() {
        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        return hotList;
    }

    public void setHotList(List<DistrictEntity> hotList) {
        this.hotList = hotList;
    }

    public void setNormalList(List<DistrictEntity> normalList) {
        this.normalList = normalList;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CommonDistrictEntity{" +
                "version=" + version +
                ", normalList=" + normalList +
                ", hotList=" + hotList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.version);
        dest.writeTypedList(this.normalList);
        dest.writeTypedList(this.hotList);
    }

    public CommonDistrictEntity() {
    }

    protected CommonDistrictEntity(Parcel in) {
        super(in);
        this.version = in.readInt();
        // normalList must be read before hotList to match the write order; both hold the same
        // element type, so a swap would exchange them without any error.
        this.normalList = in.createTypedArrayList(DistrictEntity.CREATOR);
        this.hotList = in.createTypedArrayList(DistrictEntity.CREATOR);
    }

    public static final Parcelable.Creator<CommonDistrictEntity> CREATOR = new Parcelable.Creator<CommonDistrictEntity>() {
        @Override
        public CommonDistrictEntity createFromParcel(Parcel source) {
            return new CommonDistrictEntity(source);
        }

        @Override
        public CommonDistrictEntity[] newArray(int size) {
            return new CommonDistrictEntity[size];
        }
    };
}
