package net.milalio.milalio.hub;

import android.view.View;
import android.widget.AdapterView;

/**
 * A keyword of the search history: puts it in the search field and searches it again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // The header and footer rows carry no keyword.
        if (!(item instanceof String)) return;
        String keyword = (String) item;
        activity.searchEditText.setText(keyword);
        activity.searchEditText.setSelection(keyword.length());
        activity.search(keyword);
    }
}
