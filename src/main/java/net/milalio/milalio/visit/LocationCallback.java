/*
 * Routes one location fix to whichever of the two recommended-order screens built this callback.
 * Each constructor sets only its own field, so the other stays null and onMapLocated branches on
 * which one is set. The matching screen gets the coordinates, or a toast when there is no fix.
 * When the fix names a city, the order list replaces its district selection with that one city; it
 * then loads its list whether or not a city was found.
 */
package net.milalio.milalio.visit;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The user's location for the recommended order lists: the matching list loads the orders near
 * it; the order list filters by the located city (all cities without a fix).
 */
class LocationCallback implements MapUtils.OnMapLocatedListener {

    /**
     * Only the matching screen's constructor sets this. When it is non-null, its branch runs and
     * returns before the list screen's code.
     */
    private RecommendMatchingOrderActivity matchingActivity;
    private RecommendedOrderListActivity listActivity;

    LocationCallback(RecommendMatchingOrderActivity activity) {
        this.matchingActivity = activity;
    }

    LocationCallback(RecommendedOrderListActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onMapLocated(BDLocation location) {
        if (matchingActivity != null) {
            if (matchingActivity.hasDestroyed()) {
                return;
            }
            if (location != null) {
                matchingActivity.loadOrdersNear(location.getLongitude(), location.getLatitude());
            } else {
                ToastUtils.show(matchingActivity, "定位失败");
            }
            return;
        }
        if (listActivity.hasDestroyed()) {
            return;
        }
        // A fix without a city leaves the previous district, selection and title unchanged, and
        // the list still loads below.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            DistrictEntity city = CumstomUtils.findCity(listActivity, location.getCity());
            listActivity.district = city;
            listActivity.selectedDistricts = new ArrayList<>();
            listActivity.selectedDistricts.add(city);
            // The selection is a one-element list, so the JSON holds a single district.
            listActivity.districtJson = new Gson().toJson(listActivity.selectedDistricts);
            listActivity.navigationBar.setTitle(city.getName());
        }
        listActivity.loadHelpList();
    }
}
