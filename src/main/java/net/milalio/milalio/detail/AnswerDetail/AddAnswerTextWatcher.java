package net.milalio.milalio.detail.AnswerDetail;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the draft text and the submit button in step with the answer field.
 */
class AddAnswerTextWatcher implements TextWatcher {

    private final AddAnswerActivity activity;

    AddAnswerTextWatcher(AddAnswerActivity activity) {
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
        activity.editContent = s.toString().trim();
        activity.updateRightButton();
    }
}
