/*
 * Clears one vote option's field when its clear icon is tapped, then puts focus back in that same
 * field.
 */
package net.milalio.milalio.communal.question;

import android.view.View;
import android.widget.EditText;

/**
 * A vote option's clear icon empties that option.
 */
class ClearClickListener implements View.OnClickListener {

    private final AddVoteActivity activity;
    private final EditText editText;

    ClearClickListener(AddVoteActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        editText.requestFocus();
        // The submit state is recomputed after the text is emptied, because one fewer filled
        // option can change whether done is allowed.
        activity.updateSubmitState();
    }
}
