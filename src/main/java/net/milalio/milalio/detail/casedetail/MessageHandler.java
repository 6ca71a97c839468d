package net.milalio.milalio.detail.casedetail;

import android.app.Activity;

import net.milalio.milalio.widget.LoadingDialogFragment;

/**
 * Follows the comment upload: success closes the screen with RESULT_OK and no draft, cancel only
 * closes the dialog.
 */
class MessageHandler extends LoadingDialogFragment.LoadingCallback {

    private final AddCaseComment activity;
    private final LoadingDialogFragment dialog;

    MessageHandler(AddCaseComment activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismissAllowingStateLoss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCancel() {
        dialog.dismissAllowingStateLoss();
    }
}
