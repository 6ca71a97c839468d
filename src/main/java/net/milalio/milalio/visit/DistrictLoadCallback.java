/*
 * When the district list loads, stores it on the activity, where the search filters read it, and
 * appends a titled grid of all cities to the city container.
 */
package net.milalio.milalio.visit;

import android.widget.LinearLayout;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.view.TitleGridView;
import net.milalio.milalio.visit.adapter.CityGridAdapter;

/**
 * The cities are known: kept for the search and shown as a grid.
 */
class DistrictLoadCallback implements DistrictService.OnDistricLoaded<DistrictEntity> {

    private final ChooseCityActivity activity;

    DistrictLoadCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistricLoaded(List<DistrictEntity> districts) {
        // Until this runs, activity.cities is null and the search listeners skip filtering.
        activity.cities = districts;
        activity.cityAdapter = new CityGridAdapter(activity, districts, activity.cityItemListener);
        TitleGridView allView = new TitleGridView(activity);
        allView.setData(activity.getString(R.string.city_choose), activity.cityAdapter);
        ((LinearLayout) activity.findViewById(R.id.ll_city)).addView(allView);
    }
}
