/*
 * Handles the server's reply to binding a new mobile number in BindMobileActivity. Once the
 * activity is known to be alive and its loading dialog is closed, a success stops the code
 * countdown and clears the stored pending number and timer values. It then writes the number into
 * the saved user and finishes with the number under "user_mobile". A failure shows the message for
 * the code or the network error.
 */
package net.milalio.milalio.settings;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.prefs.CommonPrefs;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The new number bound: the user keeps it, the countdown state is dropped and the screen closes
 * with the number ("user_mobile").
 */
class UpdateMobileCallback implements ResponseListener<BaseEntity> {

    private final BindMobileActivity activity;

    UpdateMobileCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // The reply can come after the screen is destroyed, and then nothing is touched.
        if (activity.hasDestroyed()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // A null response returns silently; a rejected one shows the message for its code.
        if (response == null || !response.isSuccess()) {
            if (response != null) {
                ErrorHandler.showErrorByCode(response.getCode());
            }
            return;
        }
        // The toast uses the application context, since the activity finishes a few lines below.
        ToastUtils.show(MilalioApp.getApplication(), R.string.mobile_bind_success);
        // Cancelling and nulling the timer stops further countdown ticks on a screen that is
        // closing.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }
        // The pending number and the countdown's stored start time and seconds are dropped from
        // CommonPrefs once the bind has succeeded.
        CommonPrefs.remove(MilalioApp.getApplication(), "bind_temp_mobile");
        CommonPrefs.remove(MilalioApp.getApplication(), "timer_start_time");
        CommonPrefs.remove(MilalioApp.getApplication(), "timer_seconds");
        // The saved user takes the new number, so later reads of the current user see it. With no
        // current user, only the result intent carries the number.
        UserDetailEntity user = AccountUtil.getCurrentUser2();
        if (user != null) {
            user.setUserPhoneNo(activity.mobile);
            AccountUtil.saveUser(activity, user);
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("user_mobile", activity.mobile));
        activity.finish();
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
