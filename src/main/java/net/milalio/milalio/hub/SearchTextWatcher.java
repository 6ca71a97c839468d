/*
 * Shows the search field's clear button only while the field holds text.
 */
package net.milalio.milalio.hub;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field: the clear button shows only while there is text.
 */
class SearchTextWatcher implements TextWatcher {

    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Required by TextWatcher and not needed here. Only afterTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is taken untrimmed, so text made only of spaces still shows the button.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
