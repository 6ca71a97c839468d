/*
 * Filters the invite page's contact list on every edit, using the trimmed text. The letter side
 * bar shows only while the key is empty.
 */
package net.milalio.milalio.hub.manage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field of the invite page: filters the contacts; the letter bar hides while filtering.
 */
class InviteSearchTextWatcher implements TextWatcher {

    private final CircleInviteActivity activity;

    InviteSearchTextWatcher(CircleInviteActivity activity) {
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
        // The adapter is null until the contacts have loaded. Text typed before then is ignored
        // here and not applied later.
        if (activity.inviteAdapter == null) return;
        String key = s.toString().trim();
        activity.sideBar.setVisibility(TextUtils.isEmpty(key) ? View.VISIBLE : View.GONE);
        // An empty key is passed to the filter as well.
        activity.inviteAdapter.getFilter().filter(key);
    }
}
