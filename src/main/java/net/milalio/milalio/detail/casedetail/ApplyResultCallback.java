/*
 * Hides the soft keyboard whenever the custom scroll view reports a scroll move, using the window
 * token of the comment edit text.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import net.milalio.milalio.widget.CustomScrollView;

/**
 * Scrolling the form hides the keyboard of the comment text.
 */
class ApplyResultCallback implements CustomScrollView.ScrollViewListener {

    private final AddCaseComment activity;

    ApplyResultCallback(AddCaseComment activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollMove() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so this guard keeps a scroll from crashing when no
        // input method service is available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.caseContentEdit.getWindowToken(), 0);
        }
    }
}
