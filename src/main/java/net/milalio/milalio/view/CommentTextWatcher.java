/*
 * Keeps the comment view's send button in step with the text: after every edit the button is
 * enabled only when the text is non-empty once trimmed.
 */
package net.milalio.milalio.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables CommentEditView's send button only while the comment has non-blank text.
 */
class CommentTextWatcher implements TextWatcher {

    private final CommentEditView editView;

    CommentTextWatcher(CommentEditView editView) {
        this.editView = editView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means text made only of spaces or line breaks still leaves the button
        // off.
        editView.mSendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
