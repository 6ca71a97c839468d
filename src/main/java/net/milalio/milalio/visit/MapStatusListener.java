package net.milalio.milalio.visit;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * The map stopped moving: the places around its new centre are listed.
 */
class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    private final ChooseAreaActivity activity;

    MapStatusListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (status != null && status.target != null) {
            activity.latLng = status.target;
            activity.reverseGeocode(status.target);
        }
    }
}
