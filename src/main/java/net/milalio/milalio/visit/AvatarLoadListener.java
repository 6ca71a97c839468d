/*
 * When the avatar bitmap arrives, marks the located point with a marker built from it, stores that
 * marker on the activity and centres the map on the point.
 */
package net.milalio.milalio.visit;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Marker;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * The user's avatar arrived: it marks the user's location on the map.
 */
class AvatarLoadListener implements Response.Listener<Bitmap> {

    private final ChooseAreaActivity activity;
    private final BDLocation location;

    AvatarLoadListener(ChooseAreaActivity activity, BDLocation location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onResponse(Bitmap avatar) {
        if (activity.baiduMap == null) {
            return;
        }
        MarkerOptions options = MapUtils.createMarkerOptions(location.getLatitude(), location.getLongitude(), avatar, false);
        // Without options no marker is added and the activity's marker stays as it was, but the
        // map is still moved.
        if (options != null) {
            activity.marker = (Marker) activity.baiduMap.addOverlay(options);
        }
        MapUtils.moveMapTo(location.getLatitude(), location.getLongitude(), activity.baiduMap);
    }
}
