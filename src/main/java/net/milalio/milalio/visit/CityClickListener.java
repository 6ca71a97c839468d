package net.milalio.milalio.visit;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.visit.adapter.CityGridAdapter;

/**
 * A city tapped in the grid of all cities is the one chosen.
 */
class CityClickListener implements CityGridAdapter.CityItemListener {

    private final ChooseCityActivity activity;

    CityClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityClick(DistrictEntity city) {
        activity.finishWithResult(city);
    }
}
