/*
 * Handles the answer to the details page's delete request. The loading dialog is closed in both
 * outcomes. A successful answer then broadcasts the post id and finishes the activity, while a
 * failed one only shows its error.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to deleting the doctor-circle post: the circle's list drops it (event 354) and the
 * details page closes.
 */
class FeedDeleteCallback implements ResponseListener<BaseEntity> {

    private final DoctorCircleDetailsActivity activity;

    FeedDeleteCallback(DoctorCircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // The dialog may be null, and dismissAllowingStateLoss avoids a crash if the answer
        // arrives after the activity has saved its state.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // Posted before finish so that list screens receive the id of the removed post; the null
        // fills the event's middle argument.
        EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_DELETE, null, activity.feedId));
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissAllowingStateLoss();
        }
        ErrorHandler.showNetworkError(error);
    }
}
