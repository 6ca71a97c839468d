/*
 * Hides the soft keyboard whenever the question form's CustomScrollView reports a scroll move,
 * using the activity as the keyboard's host.
 */
package net.milalio.milalio.communal.question;

import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.widget.CustomScrollView;

/**
 * Scrolling the form puts the keyboard away.
 */
class ScrollViewListener implements CustomScrollView.ScrollViewListener {

    private final QuesAddActivity activity;

    ScrollViewListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollMove() {
        KeyboardUtils.hideKeyboard(activity);
    }
}
