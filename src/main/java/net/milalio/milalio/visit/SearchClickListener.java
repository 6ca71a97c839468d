package net.milalio.milalio.visit;

import android.view.View;

/**
 * The search bar opens the city search below it.
 */
class SearchClickListener implements View.OnClickListener {

    private final ChooseCityActivity activity;

    SearchClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchPopup.showAsDropDown(v);
        activity.searchPopup.getSearchInput().requestFocus();
    }
}
