/*
 * Starts a search from the keyboard's search action or a hardware Enter press.
 */
package net.milalio.milalio.hub;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Search key of the keyboard: searches the trimmed text.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For the IME action the event may be null, hence the null check. Enter counts only on key
        // down, so one press searches once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The text is trimmed, and empty text is still passed on to search.
            activity.search(activity.searchEditText.getText().toString().trim());
            return true;
        }
        // Other actions are left unhandled, so the default handling still applies.
        return false;
    }
}
