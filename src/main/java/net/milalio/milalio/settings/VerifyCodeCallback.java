/*
 * Handles the server's answer to a request for a verification code on the bind-mobile screen. On
 * success it shows a toast, records the number, replaces any running countdown with a fresh
 * VerifyCodeTimer and moves focus to the code field. On a failed answer or a network error it only
 * shows the error. Both paths first return if the activity is destroyed, then close its loading
 * dialog.
 */
package net.milalio.milalio.settings;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.settings.VerifyCodeTimer;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The code sent to the new number: the countdown to the next code starts and the number is kept
 * for a return to this screen.
 */
class VerifyCodeCallback implements ResponseListener<BaseEntity> {

    private static final int COUNTDOWN_SECONDS = 60;

    private final BindMobileActivity activity;

    VerifyCodeCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Responses can arrive after the screen is gone, and its views must not be touched then.
        if (activity.hasDestroyed()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // A null response is dropped with no message; a non-success response shows the message
        // mapped from its code.
        if (response == null || !response.isSuccess()) {
            if (response != null) {
                ErrorHandler.showErrorByCode(response.getCode());
            }
            return;
        }
        ToastUtils.show(MilalioApp.getApplication(), R.string.validate_code_get_success);
        // The number is stored both under the preference key bind_temp_mobile and in tempMobile,
        // and it is taken at this moment, so later edits to the number field do not change it.
        CommonPrefs.saveString(MilalioApp.getApplication(), "bind_temp_mobile", activity.mobile);
        activity.tempMobile = activity.mobile;
        // Cancelling the old timer first keeps two countdowns from running at once when a code is
        // requested again.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
        // 60 * 1000 = 60000 ms in total, ticking every 1000 ms, so the countdown steps once per
        // second.
        activity.countdownTimer = new VerifyCodeTimer(COUNTDOWN_SECONDS * 1000, 1000, MilalioApp.getApplication());
        activity.countdownTimer.start();
        activity.validateCodeEdit.requestFocus();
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
