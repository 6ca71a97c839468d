/*
 * Watches one vote option field. After each edit, it shows the option's clear icon only while the
 * field has text, and asks the activity to recompute whether the vote can be submitted.
 */
package net.milalio.milalio.communal.question;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * A vote option's text: its clear icon shows while it has text; "done" needs two options.
 */
class OptionTextWatcher implements TextWatcher {

    private final AddVoteActivity activity;
    private final ImageView clearView;

    OptionTextWatcher(AddVoteActivity activity, ImageView clearView) {
        this.activity = activity;
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus is not checked here, unlike in the focus listener, so text set while the field is
        // unfocused still shows the icon.
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.updateSubmitState();
    }
}
