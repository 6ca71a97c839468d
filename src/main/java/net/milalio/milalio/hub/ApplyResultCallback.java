/*
 * Ends a circle application request from the apply page. On every outcome the loading dialog
 * closes first; a server success then opens the activity's success dialog, while a failure code or
 * a network error is shown through ErrorHandler.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to a circle application: closes the loading dialog and shows the success tips.
 */
class ApplyResultCallback implements ResponseListener {

    private final ApplyCircleActivity activity;

    ApplyResultCallback(ApplyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        dismissLoading();
        // The raw response is cast, so the request must parse into a BaseEntity, or a
        // ClassCastException follows.
        BaseEntity answer = (BaseEntity) response;
        if (answer.isSuccess()) {
            activity.showSuccessDialog();
        } else {
            ErrorHandler.showErrorByCode(answer.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissLoading();
        ErrorHandler.showNetworkError(error);
    }

    private void dismissLoading() {
        if (activity.loadingDialog != null) {
            // dismissAllowingStateLoss can close the dialog even after the activity has saved its
            // state, where a plain dismiss would throw.
            activity.loadingDialog.dismissAllowingStateLoss();
        }
    }
}
