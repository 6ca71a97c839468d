/*
 * Builds a send intent, addressed to the entered email, for the PDF whose path the reader activity
 * was started with, and offers it through a chooser. Afterwards it closes the reader's email
 * dialog whether or not an app took the intent.
 */
package net.milalio.milalio.hub;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Address entered for the document: hands the PDF to a mail app addressed to it, then closes the
 * dialog.
 */
class DocumentEmailSendListener implements SendEmailDialogFragment.OnEmailSendListener {

    private final DocumentReadActivity activity;

    DocumentEmailSendListener(DocumentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmailSend(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.document_fully_read));
        String pdfPath = activity.getIntent().getStringExtra("pdf_path");
        // Without a path the mail is still offered, just with no attachment.
        if (!TextUtils.isEmpty(pdfPath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to_email)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.notice_no_resource);
        }
        // This runs after the try block, so the dialog closes even when no app could handle the
        // intent.
        activity.emailDialog.dismiss();
    }
}
