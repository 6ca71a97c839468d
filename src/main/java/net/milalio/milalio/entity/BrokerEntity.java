/*
 * Plain holder of a broker's id, name, contact number, avatar, numeric type and type label, with
 * getters, setters and a Parcelable round trip. No field has @SerializedName, so under Gson's
 * default naming the JSON keys must match the field names as written.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纪人相关参数
 */
public class BrokerEntity extends DataEntity {

    private int id;
    private String name;
    /**
     * 联系方式
     */
    private String cellphone;
    private String avatar;
    /**
     * 经纪人类型
     */
    private int brokerType;
    /**
     * Display text carried alongside brokerType; the two are stored independently and nothing here
     * keeps them consistent.
     */
    private String brokerTypeText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBrokerType() {
        return brokerType;
    }

    public void setBrokerType(int brokerType) {
        this.brokerType = brokerType;
    }

    public String getBrokerTypeText() {
        return brokerTypeText;
    }

    public void setBrokerTypeText(String brokerTypeText) {
        this.brokerTypeText = brokerTypeText;
    }

    @Override
    public String toString() {
        // Lists only the six fields declared here; parent DataEntity state is not included.
        return "BrokerEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", avatar='" + avatar + '\'' +
                ", brokerType=" + brokerType +
                ", brokerTypeText='" + brokerTypeText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here (super, id, name, cellphone, avatar, brokerType, brokerTypeText)
        // is the order the Parcel constructor reads. A new field must go at the same position in
        // both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cellphone);
        dest.writeString(this.avatar);
        dest.writeInt(this.brokerType);
        dest.writeString(this.brokerTypeText);
    }

    public BrokerEntity() {
    }

    /**
     * A null String written by writeString comes back as null from readString, so an unset name or
     * avatar survives the round trip as null.
     */
    protected BrokerEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.cellphone = in.readString();
        this.avatar = in.readString();
        this.brokerType = in.readInt();
        this.brokerTypeText = in.readString();
    }

    public static final Parcelable.Creator<BrokerEntity> CREATOR = new Parcelable.Creator<BrokerEntity>() {
        @Override
        public BrokerEntity createFromParcel(Parcel source) {
            return new BrokerEntity(source);
        }

        @Override
        public BrokerEntity[] newArray(int size) {
            return new BrokerEntity[size];
        }
    };
}
