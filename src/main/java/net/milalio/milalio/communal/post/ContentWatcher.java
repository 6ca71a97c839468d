/*
 * Calls AddPostActivity.updateRightButton after every edit of the post text, so the publish button
 * follows the current content; the other two hooks are empty.
 */
package net.milalio.milalio.communal.post;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the publish button on every change of the post text.
 */
class ContentWatcher implements TextWatcher {

    private final AddPostActivity activity;

    ContentWatcher(AddPostActivity activity) {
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
        activity.updateRightButton();
    }
}
