/*
 * On a tap on the located city, picks the first listed city whose name the tapped name contains,
 * falling back to the tapped city itself.
 */
package net.milalio.milalio.visit;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.visit.adapter.CityGridAdapter;

/**
 * The located city tapped: chosen as the listed city its name contains ("成都市" is "成都").
 */
class CityItemSelectListener implements CityGridAdapter.CityItemListener {

    private final ChooseCityActivity activity;

    CityItemSelectListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityClick(DistrictEntity city) {
        if (activity.cities != null) {
            for (DistrictEntity listed : activity.cities) {
                // The match runs one way only: the listed name must lie inside the tapped name; a
                // null name on either side skips that entry.
                if (city.getName() != null && listed.getName() != null && city.getName().contains(listed.getName())) {
                    activity.finishWithResult(listed);
                    return;
                }
            }
        }
        activity.finishWithResult(city);
    }
}
