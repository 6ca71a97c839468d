package net.milalio.milalio.communal.question;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Only the focused vote option shows its clear icon, and only while it has text.
 */
class FocusChangeListener implements View.OnFocusChangeListener {

    private final AddVoteActivity activity;
    private final EditText editText;
    private final ImageView clearView;

    FocusChangeListener(AddVoteActivity activity, EditText editText, ImageView clearView) {
        this.activity = activity;
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        clearView.setVisibility(hasFocus && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
