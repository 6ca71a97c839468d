/*
 * Turns a tapped row into the blacklisted user at that place in the activity's list and opens that
 * user's home page.
 */
package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a row of MyBlackListActivity opens that user's home page.
 */
class BlackListItemClickListener implements AdapterView.OnItemClickListener {

    private final MyBlackListActivity activity;

    BlackListItemClickListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first positions, so with one header the row at position 1 is
        // entity 0.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Header and footer taps fall outside this range and are ignored.
        if (index >= 0 && index < activity.entities.size()) {
            ActivityNavigator.startUserHome(activity, activity.entities.get(index));
        }
    }
}
