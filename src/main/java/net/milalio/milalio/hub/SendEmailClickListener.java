package net.milalio.milalio.hub;

import android.view.View;

/**
 * "Send to email" on the document reader: asks for the address.
 */
class SendEmailClickListener implements View.OnClickListener {

    private final DocumentReadActivity activity;

    SendEmailClickListener(DocumentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.emailDialog.isAdded()) {
            activity.emailDialog.show(activity.getSupportFragmentManager(), "dialog_send_email");
        }
    }
}
