/*
 * Closes the email dialog fragment it was built with when the cancel button is tapped, and sends
 * nothing.
 */
package net.milalio.milalio.hub;

import android.view.View;

/**
 * Cancel button of the email dialog.
 */
class CancelClickListener implements View.OnClickListener {

    private final SendEmailDialogFragment fragment;

    CancelClickListener(SendEmailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
