package net.milalio.milalio.hub;

import android.view.View;

/**
 * "Clear history" under the search history: empties it and shows the no-keyword tips.
 */
class ClearHistoryClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.historyAdapter != null) {
            activity.historyAdapter.clearHistory();
        }
        activity.noSearchKeyTips.setVisibility(View.VISIBLE);
    }
}
