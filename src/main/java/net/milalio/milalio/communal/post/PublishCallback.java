package net.milalio.milalio.communal.post;

import android.app.Activity;

import net.milalio.milalio.widget.LoadingDialogFragment;

/**
 * Follows the upload of the post: a retry sends it again, success closes the screen with
 * RESULT_OK, cancel only closes the dialog.
 */
class PublishCallback extends LoadingDialogFragment.LoadingCallback {

    private final AddPostActivity activity;
    private final LoadingDialogFragment dialog;

    PublishCallback(AddPostActivity activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRetry() {
        activity.startUploadService();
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
