package net.milalio.milalio.hub;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

/**
 * Send button of the email dialog: passes a well-formed address on to the dialog's listener.
 */
class SendClickListener implements View.OnClickListener {

    private final SendEmailDialogFragment fragment;

    SendClickListener(SendEmailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String email = fragment.emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fragment.emailEdit.requestFocus();
            return;
        }
        if (fragment.listener != null) {
            fragment.listener.onEmailSend(email);
        }
    }
}
