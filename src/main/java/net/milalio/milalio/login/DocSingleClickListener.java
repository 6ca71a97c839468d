/*
 * Sends the SMS code field's keyboard action straight to the fragment's login, whichever action or
 * key fired it.
 */
package net.milalio.milalio.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The SMS code field's keyboard action logs in.
 */
class DocSingleClickListener implements TextView.OnEditorActionListener {

    private final SmsCodeLoginFragment fragment;

    DocSingleClickListener(SmsCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.login();
        // True marks the action consumed.
        return true;
    }
}
