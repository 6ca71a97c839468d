package net.milalio.milalio.hub.manage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field of the delete page (searches members after a pause, clears the results when
 * emptied) or of the contact picker (filters the contacts; the letter bar hides while filtering).
 */
class SearchTextWatcher implements TextWatcher {

    private final CircleDeleteActivity deleteActivity;
    private final SelectContactFragment contactFragment;

    SearchTextWatcher(CircleDeleteActivity activity) {
        this.deleteActivity = activity;
        this.contactFragment = null;
    }

    SearchTextWatcher(SelectContactFragment fragment) {
        this.deleteActivity = null;
        this.contactFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        if (deleteActivity != null) {
            if (TextUtils.isEmpty(key)) {
                deleteActivity.clearSearch();
            } else {
                deleteActivity.scheduleSearch(key);
            }
            return;
        }
        contactFragment.sideBar.setVisibility(TextUtils.isEmpty(key) ? View.VISIBLE : View.GONE);
        contactFragment.adapter.getFilter().filter(key);
    }
}
