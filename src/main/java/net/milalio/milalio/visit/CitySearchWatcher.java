/*
 * Refilters the cities after each edit of the search box, hiding the result list when the trimmed
 * query is empty or cities are not loaded.
 */
package net.milalio.milalio.visit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each edit of the city search filters the cities; an empty box hides the results.
 */
class CitySearchWatcher implements TextWatcher {

    private final ChooseCityActivity activity;

    CitySearchWatcher(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (query.isEmpty() || activity.cities == null) {
            activity.listView.setVisibility(View.GONE);
        } else {
            // Passes no input view, unlike the search-key path, which passes the box.
            activity.filterCities(query, null);
        }
    }
}
