/*
 * Passes the whole search text to LableSearchActivity.filterTopics after each edit; the before and
 * on-change hooks are unused.
 */
package net.milalio.milalio.communal.labelselect;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the labels again on every change of the search text.
 */
class SearchTextWatcher implements TextWatcher {

    private final LableSearchActivity activity;

    SearchTextWatcher(LableSearchActivity activity) {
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
        // Runs on every edit with the full text, including the empty string when the field is
        // cleared.
        activity.filterTopics(s.toString());
    }
}
