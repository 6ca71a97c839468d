/*
 * Clears the search results whenever the text becomes blank. It does not start a new search.
 */
package net.milalio.milalio.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clearing the search text clears the results.
 */
class ChannelSearchTextWatcher implements TextWatcher {

    private final SearchNewsChannelActivity activity;

    ChannelSearchTextWatcher(SearchNewsChannelActivity activity) {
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
        // Whitespace-only text counts as blank. Typing new text leaves the results until the
        // search key is pressed.
        if (s.toString().trim().length() == 0) {
            activity.channelSearchAdapter.clear();
        }
    }
}
