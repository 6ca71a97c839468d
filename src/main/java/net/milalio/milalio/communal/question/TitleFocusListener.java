package net.milalio.milalio.communal.question;

import android.view.View;

/**
 * Shows the title's clear icon only while the title has focus and text.
 */
class TitleFocusListener implements View.OnFocusChangeListener {

    private final QuesAddActivity activity;

    TitleFocusListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && activity.titleEdit.getText().length() > 0;
        activity.deleteImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
