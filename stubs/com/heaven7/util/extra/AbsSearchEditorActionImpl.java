// Stand-in for heaven7 java/android util extras (com.heaven7.util.extra), which no registry here serves.
package com.heaven7.util.extra;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener of a search box: every action goes to {@link #onOtherEditorAction} with the
 * box's text, which calls {@link #onSearch(String)} for the search action (or the Enter key), so a
 * subclass may change the text first.
 */
public abstract class AbsSearchEditorActionImpl implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return onOtherEditorAction(v.getText().toString(), actionId, event);
    }

    protected abstract void onSearch(String text);

    /** Searches for the search action or the Enter key; returns true when consumed. */
    protected boolean onOtherEditorAction(String text, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            onSearch(text);
            return true;
        }
        return false;
    }
}
