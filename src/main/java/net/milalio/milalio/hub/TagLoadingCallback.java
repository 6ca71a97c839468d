package net.milalio.milalio.hub;

import android.app.Activity;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.LoadingDialogFragment;

/**
 * Follows the doctor-circle upload: success closes the editor and has the doctor circle reload
 * (event 360); cancel only closes the dialog.
 */
class TagLoadingCallback extends LoadingDialogFragment.LoadingCallback {

    private final DoctorCirclePublishActivity activity;
    private final LoadingDialogFragment dialog;

    TagLoadingCallback(DoctorCirclePublishActivity activity, LoadingDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        dialog.dismissAllowingStateLoss();
        EventBus.getDefault().post(new EventMsg(360));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCancel() {
        dialog.dismissAllowingStateLoss();
    }
}
