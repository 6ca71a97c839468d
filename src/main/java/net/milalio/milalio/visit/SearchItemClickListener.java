/*
 * Returns a place picked in the search popup.
 */
package net.milalio.milalio.visit;

import android.view.View;
import android.widget.AdapterView;

/**
 * A place picked from the search results is the chosen one.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseAreaActivity activity;

    SearchItemClickListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before finishWithPoi ends the activity. That method also fills a
        // missing city from the activity and adds a map picture for a shared location.
        activity.searchPopup.dismiss();
        PoiItemClickListener.finishWithPoi(activity, activity.searchAdapter.getItem(position));
    }
}
