package net.milalio.milalio.hub;

import android.view.View;

/**
 * Publish button of the doctor-circle editor: hands text, pictures (or the reprinted post) to
 * the upload service and shows its progress.
 */
class PublishRightClick implements View.OnClickListener {

    private final DoctorCirclePublishActivity activity;

    PublishRightClick(DoctorCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.content = activity.contentEdit.getText().toString();
        activity.showLoadingDialog();
        activity.startUpload(activity.content, activity.pictures, activity.reprintInfo);
    }
}
