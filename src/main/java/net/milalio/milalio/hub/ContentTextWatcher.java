/*
 * After each edit, copies the trimmed editor text into the publish activity and has the activity
 * re-evaluate its publish button.
 */
package net.milalio.milalio.hub;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text of the doctor-circle editor: kept, and the publish button follows it.
 */
class ContentTextWatcher implements TextWatcher {

    private final DoctorCirclePublishActivity activity;

    ContentTextWatcher(DoctorCirclePublishActivity activity) {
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
        // Because the text is trimmed, input made only of spaces is stored as an empty string.
        activity.content = s.toString().trim();
        activity.updatePublishButton();
    }
}
