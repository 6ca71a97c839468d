/*
 * Re-evaluates the bind-mobile screen's confirm button after each edit of the verification code
 * field; the before-change and during-change hooks do nothing.
 */
package net.milalio.milalio.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The verification code field: the confirm button follows the fields.
 */
class ValidateCodeTextWatcher implements TextWatcher {

    private final BindMobileActivity activity;

    ValidateCodeTextWatcher(BindMobileActivity activity) {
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
        // Android calls this after the change is applied, so the field already holds its new text
        // when the button is updated.
        activity.updateConfirmButton();
    }
}
