/*
 * On the title's keyboard action, hides the similar-question results and moves focus to the body
 * field.
 */
package net.milalio.milalio.communal.question;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The title's keyboard action moves on to the question's body.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final QuesAddActivity activity;

    EditorActionListener(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.clearSearchResults();
        activity.contentEdit.requestFocus();
        // Returning true consumes the action, so the keyboard's default handling for it does not
        // run.
        return true;
    }
}
