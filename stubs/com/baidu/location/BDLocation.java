// Stand-in for the Baidu Location SDK's BDLocation: one location reading (Double.MIN_VALUE = no fix).
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A failed fix here shows only as Double.MIN_VALUE coordinates; the SDK's BDLocation also reports
 * the outcome through getLocType, which this stub does not have.
 */
public class BDLocation implements Parcelable {

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String street;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, String city, String street) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
    }

    protected BDLocation(Parcel in) {
        this(in.readDouble(), in.readDouble(), in.readString(), in.readString());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(street);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
