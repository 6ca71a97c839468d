package net.milalio.milalio.detail.AnswerDetail;

import android.app.Activity;

import net.milalio.milalio.widget.LoadingDialogFragment;

/**
 * Sends the answer while the loading dialog shows; on success the screen closes with RESULT_OK
 * and no draft, on cancel the dialog closes and the draft stays.
 */
class AddAnswerLoadingCallback extends LoadingDialogFragment.LoadingCallback {

    private final AddAnswerActivity activity;
    private final LoadingDialogFragment dialog;

    AddAnswerLoadingCallback(AddAnswerActivity activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        activity.uploadAnswer(activity.questionId, activity.answerEdit.getText().toString().trim(),
                activity.selectedPictures);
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
