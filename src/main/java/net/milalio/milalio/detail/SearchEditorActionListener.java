package net.milalio.milalio.detail;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.utils.KeyboardUtils;

/**
 * The keyboard's search key: hides the keyboard and filters the contacts by the typed name.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final InviteAnswerFragment fragment;

    SearchEditorActionListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v instanceof EditText) {
            KeyboardUtils.hideKeyboardFor(v.getContext(), (EditText) v);
        }
        fragment.filterContacts(v.getText().toString().trim());
        return true;
    }
}
