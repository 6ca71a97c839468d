/*
 * Reports the result of uploading free visit days. Success does nothing, a failed server answer
 * shows the message for its error code, and a transport error goes to
 * ErrorHandler.showNetworkError.
 */
package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to uploading VisitDayView's free days; a failure is shown to the user.
 */
class UploadFreeDayCallback implements ResponseListener<BaseEntity> {

    UploadFreeDayCallback(VisitDayView dayView) {
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (!response.isSuccess()) {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
