/*
 * The discard dialog's cancel button only dismisses the dialog, leaving the editing activity and
 * its edits as they are.
 */
package net.milalio.milalio.visit;

import android.view.View;

import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * The discard dialog's cancel: keeps editing.
 */
class CancelClickListener implements View.OnClickListener {

    private final MLAlertDialogFragment dialog;

    CancelClickListener(EditePatientInfoActivity activity, MLAlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
