/*
 * Fills the area search's result list from a place search, and shows the list only when something
 * was found.
 */
package net.milalio.milalio.visit;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

import net.milalio.milalio.thirdsdk.map.MapUtils;

/**
 * The places found by the search fill the search list.
 */
class PoiSearchCallback implements MapUtils.OnPoiSearchListener {

    private final ChooseAreaActivity activity;

    PoiSearchCallback(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiSearched(List<PoiInfo> pois) {
        // Results can arrive after the screen is gone, and its views are then left untouched.
        if (activity.hasDestroyed()) {
            return;
        }
        activity.searchAdapter.setData(pois);
        // Null and empty results both hide the list.
        activity.searchListView.setVisibility(pois == null || pois.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
