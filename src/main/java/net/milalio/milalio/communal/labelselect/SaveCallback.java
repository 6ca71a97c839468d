/*
 * Handles the answer to the subscription save. On success, the current gallery selection is
 * written to LabelCache and the activity finishes with RESULT_OK. On a server error code or a
 * network failure, the loading dialog closes and the error is shown.
 */
package net.milalio.milalio.communal.labelselect;

import android.app.Activity;

import com.android.volley.VolleyError;

import net.milalio.milalio.businese.communal.labelselect.LabelCache;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The chosen topics saved as the user's subscription: kept for next time, and the screen closes.
 */
class SaveCallback implements ResponseListener<BaseEntity> {

    private final LableSubscribeActivity activity;

    SaveCallback(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Once the activity is finishing, a late answer changes nothing, so no dialog or toast is
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.hideDialogLoading();
        if (response != null && response.isSuccess()) {
            LabelCache.saveSubscribed(activity, activity.selectGallery.getSelectTopics());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (response != null) {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.hideDialogLoading();
            ErrorHandler.showNetworkError(error);
        }
    }
}
