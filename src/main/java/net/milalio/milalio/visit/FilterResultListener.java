package net.milalio.milalio.visit;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.visit.adapter.CitySearchAdapter;

/**
 * A city tapped in the search results is the one chosen.
 */
class FilterResultListener implements CitySearchAdapter.CitySearchListener {

    private final ChooseCityActivity activity;

    FilterResultListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityClick(DistrictEntity city) {
        activity.filterListener.onCityClick(city);
    }
}
