package net.milalio.milalio.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The new password field: the confirm button is allowed once both fields are filled.
 */
class PasswordTextWatcher implements TextWatcher {

    private final PasswordSettingsActivity activity;

    PasswordTextWatcher(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateConfirmButton();
    }
}
