// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address and nearby places of a point (none without a geocoding service).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

    private final LatLng location;
    private String address;
    private List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    /** The address; null when none is known. */
    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
