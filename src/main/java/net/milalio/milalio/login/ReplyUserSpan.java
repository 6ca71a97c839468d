/*
 * Sends the password field's keyboard action straight to the fragment's login; the action id and
 * key event are not looked at.
 */
package net.milalio.milalio.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The password field's keyboard action logs in.
 */
class ReplyUserSpan implements TextView.OnEditorActionListener {

    private final PwdLoginFragment fragment;

    ReplyUserSpan(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.login();
        // Returning true marks the action consumed.
        return true;
    }
}
