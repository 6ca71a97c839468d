/*
 * On every scroll move, asks the input method service to hide the keyboard tied to the window of
 * the post text field.
 */
package net.milalio.milalio.communal.post;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import net.milalio.milalio.widget.CustomScrollView;

/**
 * Scrolling the form hides the keyboard of the post text.
 */
class ScrollListener implements CustomScrollView.ScrollViewListener {

    private final AddPostActivity activity;

    ScrollListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollMove() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
        }
    }
}
