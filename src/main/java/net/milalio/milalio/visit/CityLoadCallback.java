/*
 * Once the location is known, builds a one-item grid holding the located city and inserts it at
 * the top of the city container, above the all-cities grid.
 */
package net.milalio.milalio.visit;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.view.TitleGridView;
import net.milalio.milalio.visit.adapter.CityGridAdapter;

/**
 * The located city is offered first, above all cities.
 */
class CityLoadCallback implements MapUtils.OnMapLocatedListener {

    private final ChooseCityActivity activity;

    CityLoadCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLocated(BDLocation location) {
        // Nothing is added after the activity is destroyed or without a city name, so the located
        // section is then absent.
        if (activity.hasDestroyed() || location == null || TextUtils.isEmpty(location.getCity())) {
            return;
        }
        List<DistrictEntity> located = new ArrayList<>();
        // The located city carries only its name from the location, with id 0.
        located.add(new DistrictEntity(location.getCity(), 0));
        TitleGridView locatedView = new TitleGridView(activity);
        locatedView.setData(activity.getString(R.string.in_location),
                new CityGridAdapter(activity, located, activity.searchListener));
        ((LinearLayout) activity.findViewById(R.id.ll_city)).addView(locatedView, 0);
    }
}
