/*
 * When the avatar request fails, puts the icon_geo pin at the located point on the activity's map,
 * stores it as the activity's marker and centres the map there.
 */
package net.milalio.milalio.visit;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;

import net.milalio.milalio.R;
import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * Without the avatar the user's location is marked with the plain pin.
 */
class AvatarErrorListener implements Response.ErrorListener {

    private final ChooseAreaActivity activity;
    private final BDLocation location;

    AvatarErrorListener(ChooseAreaActivity activity, BDLocation location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null map leaves nowhere to draw, so the failure is dropped.
        if (activity.baiduMap == null) {
            return;
        }
        activity.marker = MapUtils.addMarker(location.getLatitude(), location.getLongitude(), R.mipmap.icon_geo,
                activity.baiduMap, 0, false);
        MapUtils.moveMapTo(location.getLatitude(), location.getLongitude(), activity.baiduMap);
    }
}
