/*
 * Opens the detail screen of the question in a tapped row of MyQuestionActivity, reading the
 * question from the adapter rather than from a separate list.
 */
package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tap on a row of MyQuestionActivity opens that question.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final MyQuestionActivity activity;

    ItemClickListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With two header views, position 2 maps to item 0. Taps on a header or footer fail the
        // bounds check against adapter.getCount().
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < activity.adapter.getCount()) {
            ActivityNavigator.openQuestionDetail(activity, activity.adapter.getItem(index).getId());
        }
    }
}
