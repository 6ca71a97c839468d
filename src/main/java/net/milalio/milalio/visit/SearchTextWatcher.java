/*
 * Runs the area place search again after each edit.
 */
package net.milalio.milalio.visit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the area search searches the city's places again.
 */
class SearchTextWatcher implements TextWatcher {

    private final ChooseAreaActivity activity;

    SearchTextWatcher(ChooseAreaActivity activity) {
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
        // Blank or whitespace-only text starts no search, so clearing the box leaves the previous
        // results in the list.
        if (s.toString().trim().length() > 0) {
            activity.searchPois();
        }
    }
}
