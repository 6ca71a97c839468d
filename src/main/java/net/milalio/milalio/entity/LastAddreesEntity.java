/*
 * Keeps the address a user last edited: a district id, building text, a map-supplied address,
 * coordinates, a city name and an agency name. Gson fills the annotated fields. The Parcel
 * constructor and writeToParcel copy the DataEntity part first and then all seven fields in one
 * shared order. isNotSetData tells callers whether the required parts are present.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 保存用户最后一次编辑的地址信息
 */
public class LastAddreesEntity extends DataEntity {

    @SerializedName("areaId")
    private int areaId;
    @SerializedName("building")
    private String building;//楼号单元号
    @SerializedName("baseAddress")
    private String baseAddress;//地图返回具体地址
    @SerializedName("lng")
    private double lng;//经度
    @SerializedName("lat")
    private double lat;//纬度
    /**
     * The JSON key is areaName although the field is cityName. toString puts it first.
     */
    @SerializedName("areaName")
    private String cityName;//城市名称
    public String agencyName;//选择的哪家会诊屋的名称


    public LastAddreesEntity() {
    }

    /**
     * Reads after super(in) in the order writeToParcel writes. HelpEntity rebuilds its nested
     * address through this class's CREATOR.
     */
    protected LastAddreesEntity(Parcel in) {
        super(in);
        areaId = in.readInt();
        building = in.readString();
        baseAddress = in.readString();
        lng = in.readDouble();
        lat = in.readDouble();
        cityName = in.readString();
        agencyName = in.readString();
    }

    public static final Parcelable.Creator<LastAddreesEntity> CREATOR = new Parcelable.Creator<LastAddreesEntity>() {
        @Override
        public LastAddreesEntity createFromParcel(Parcel in) {
            return new LastAddreesEntity(in);
        }

        @Override
        public LastAddreesEntity[] newArray(int size) {
            return new LastAddreesEntity[size];
        }
    };

    public int getAreaId() {
        return areaId;
    }

    public String getBuilding() {
        return building;
    }

    public String getBaseAddress() {
        return baseAddress;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setBaseAddress(String baseAddress) {
        this.baseAddress = baseAddress;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    /**
     * Returns true when any required part is missing: building null or empty, or lat, lng or
     * areaId exactly 0. For example, building 3-2, lat 31.2, lng 121.5 and areaId 0 still gives
     * true. baseAddress, cityName and agencyName are not checked.
     */
    public boolean isNotSetData() {
        return TextUtils.isEmpty(building) || lat == 0 || lng == 0 || areaId == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(areaId);
        dest.writeString(building);
        dest.writeString(baseAddress);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeString(cityName);
        dest.writeString(agencyName);
    }

    @Override
    public String toString() {
        // Joins city, building and base address with no separator. A null part shows as the text
        // null, so a null city with building A and base B gives nullAB.
        return cityName + building + baseAddress;
    }
}
