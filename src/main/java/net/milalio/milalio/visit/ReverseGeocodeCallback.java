/*
 * Fills the place list from a reverse geocode of a map point.
 */
package net.milalio.milalio.visit;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * The places around a map point fill the place list.
 */
class ReverseGeocodeCallback implements MapUtils.OnReverseGeocodeListener {

    private final ChooseAreaActivity activity;

    ReverseGeocodeCallback(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReverseGeocoded(String address, List<PoiInfo> nearby) {
        // An answer that arrives after the screen is destroyed is dropped.
        if (activity.hasDestroyed()) {
            return;
        }
        // The address string is not used. Only the nearby places reach the list, and the spinner
        // hides whatever they hold.
        activity.progressBar.setVisibility(View.GONE);
        activity.poiAdapter.setData(nearby);
    }
}
