/*
 * Hands the account field's keyboard action to the password fragment, which decides whether focus
 * moves on to the password.
 */
package net.milalio.milalio.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The account field's keyboard action moves on to the password.
 */
class CommentHeaderClickListener implements TextView.OnEditorActionListener {

    private final PwdLoginFragment fragment;

    CommentHeaderClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.focusPasswordIfAccountValid();
        // Returning true marks the action consumed, whichever action id or key event fired it.
        return true;
    }
}
