/*
 * Maps a tapped list row to a case in MyCasesActivity's entities list and opens that case's detail
 * screen by id.
 */
package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a row of MyCasesActivity opens that case.
 */
class CasesItemClickListener implements AdapterView.OnItemClickListener {

    private final MyCasesActivity activity;

    CasesItemClickListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header view, position 3 maps to entity 2. Taps on a header or footer fail the
        // bounds check and do nothing.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < activity.entities.size()) {
            ActivityNavigator.openCaseDetail(activity, activity.entities.get(index).getId());
        }
    }
}
