package net.milalio.milalio.login;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone typed on one login page for the other page, so switching pages carries it over.
 */
class AccountTextWatcher implements TextWatcher {

    private final Fragment fragment;

    AccountTextWatcher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString().trim();
        if (fragment instanceof PwdLoginFragment) {
            LoginDialog.smsLoginPhone = phone;
        } else {
            LoginDialog.pwdLoginPhone = phone;
        }
        LoginDialog.savedPhone = phone;
    }
}
