/*
 * Handles the server's reply to the password change sent from PasswordSettingsActivity. Both paths
 * stop if the activity is destroyed and otherwise close its loading dialog. A success shows a
 * toast, sets RESULT_OK and finishes. A rejected answer shows the message for its code, and a
 * network failure shows the network error.
 */
package net.milalio.milalio.settings;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The new password's answer: on success the screen closes with RESULT_OK.
 */
class PasswordSetCallback implements ResponseListener<BaseEntity> {

    private final PasswordSettingsActivity activity;

    PasswordSetCallback(PasswordSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // The reply can arrive after the screen is gone, and then its dialog and result must not
        // be touched.
        if (activity.hasDestroyed()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.isSuccess()) {
            ToastUtils.show(activity, R.string.password_update_success);
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        } else if (response != null) {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.hasDestroyed()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        ErrorHandler.showNetworkError(error);
    }
}
