package net.milalio.milalio.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The phone field's keyboard action moves on to the SMS code.
 */
class AccountEditorActionListener implements TextView.OnEditorActionListener {

    private final SmsCodeLoginFragment fragment;

    AccountEditorActionListener(SmsCodeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.requestSmsFocus();
        return true;
    }
}
