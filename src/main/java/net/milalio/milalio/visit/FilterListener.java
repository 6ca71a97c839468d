package net.milalio.milalio.visit;

import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.visit.adapter.CitySearchAdapter;

/**
 * A searched city chosen while the keyboard is up: the keyboard goes, the city is chosen.
 */
class FilterListener implements CitySearchAdapter.CitySearchListener {

    private final ChooseCityActivity activity;

    FilterListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityClick(DistrictEntity city) {
        KeyboardUtils.hideKeyboardFor(activity, activity.searchPopup.getSearchInput());
        activity.finishWithResult(city);
    }
}
