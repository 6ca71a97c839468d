/*
 * Click handler for the OK button of the picker's limit dialog; it only dismisses the dialog it
 * was built with.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * "OK" of the picker's limit dialog: closes the dialog.
 */
class UpVoteStateListener implements View.OnClickListener {

    private final MLAlertDialogFragment dialog;

    UpVoteStateListener(CircleSelectActivity activity, MLAlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
