package net.milalio.milalio.widget;

import android.view.View;

/**
 * Send button of CommentViewDialog's edit view: hands the typed text to the dialog's SubmitListener.
 */
class UpdateCallback implements View.OnClickListener {

    private final CommentViewDialog dialog;

    UpdateCallback(CommentViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.submitListener != null && dialog.editView != null) {
            dialog.submitListener.onSubmit(dialog.editView.getEditText().getText().toString());
        }
    }
}
