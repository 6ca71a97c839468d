/*
 * Runs a channel search when the keyboard's editor action fires. It trims the typed text and
 * ignores blank input. Otherwise it hides the keyboard, starts the search and shows the refresh
 * spinner before refreshing the search request.
 */
package net.milalio.milalio.home;

import android.view.KeyEvent;
import android.widget.TextView;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * The keyboard's search key in the channel search: searches channels by the typed name.
 */
class ChannelSearchActionListener implements TextView.OnEditorActionListener {

    private final SearchNewsChannelActivity activity;

    ChannelSearchActionListener(SearchNewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimmed, so "  heart " searches for "heart" and all-space input counts as empty.
        String keyword = activity.searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            // Returning true consumes the key even when nothing is searched.
            return true;
        }
        KeyboardUtils.hideKeyboardFor(activity, activity.searchEdit);
        // Runs before searchRequest is read on the lines below, so the refresh works with whatever
        // request this call leaves in place.
        activity.searchChannels(keyword);
        activity.refreshView.getRefreshlayout().setRefreshing(true);
        activity.searchRequest.refresh();
        return true;
    }
}
