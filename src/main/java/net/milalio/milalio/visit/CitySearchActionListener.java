/*
 * Handles the keyboard's action key in the city search box by filtering the loaded cities with the
 * trimmed input.
 */
package net.milalio.milalio.visit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import net.milalio.milalio.widget.ClearableEditText;

/**
 * The keyboard's search key filters the cities by the typed text.
 */
class CitySearchActionListener implements TextView.OnEditorActionListener {

    private final ChooseCityActivity activity;
    private final ClearableEditText input;

    CitySearchActionListener(ChooseCityActivity activity, ClearableEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, done and unspecified actions all count as a search; any other action returns
        // false and is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            if (activity.cities != null) {
                activity.filterCities(input.getText().toString().trim(), input);
            }
            // The action is consumed even when cities are not loaded yet, in which case nothing
            // happens.
            return true;
        }
        return false;
    }
}
