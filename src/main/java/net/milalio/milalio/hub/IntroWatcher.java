package net.milalio.milalio.hub;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Intro field of the circle application: re-checks whether the apply button may be pressed.
 */
class IntroWatcher implements TextWatcher {

    private final ApplyCircleActivity activity;

    IntroWatcher(ApplyCircleActivity activity) {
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
        activity.updateSubmitButton();
    }
}
