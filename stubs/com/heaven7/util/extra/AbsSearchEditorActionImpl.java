// Stand-in for heaven7 java/android util extras (com.heaven7.util.extra), which no registry here serves.
package com.heaven7.util.extra;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener of a search box: the search action (or the Enter key) calls
 * {@link #onSearch(String)} with the box's text; other actions go to {@link #onOtherEditorAction}.
 */
public abstract class AbsSearchEditorActionImpl implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString();
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            onSearch(text);
            return true;
        }
        return onOtherEditorAction(text, actionId, event);
    }

    protected abstract void onSearch(String text);

    /** Handles an action other than search; returns true when consumed. */
    protected boolean onOtherEditorAction(String text, int actionId, KeyEvent event) {
        return false;
    }
}
