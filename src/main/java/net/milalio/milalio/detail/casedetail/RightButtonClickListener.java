/*
 * Recomputes the activity's hasText flag after each edit and asks it to refresh the comment
 * button.
 */
package net.milalio.milalio.detail.casedetail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the comment text: non-blank text enables the comment button.
 */
class RightButtonClickListener implements TextWatcher {

    private final AddCaseComment activity;

    RightButtonClickListener(AddCaseComment activity) {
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
        // The text is trimmed first, so text of only spaces or newlines counts as empty; for
        // example, "  " sets hasText to false.
        activity.hasText = !TextUtils.isEmpty(s.toString().trim());
        activity.updateRightButton();
    }
}
