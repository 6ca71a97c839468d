/*
 * Re-filters the contacts after every edit of the search box by passing the trimmed text to the
 * fragment; the before-change and on-change hooks do nothing.
 */
package net.milalio.milalio.detail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {

    private final InviteAnswerFragment fragment;

    SearchTextWatcher(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, text made only of spaces filters as empty text.
        fragment.filterContacts(s.toString().trim());
    }
}
