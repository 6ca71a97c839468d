package net.milalio.milalio.login;

import android.view.View;

/**
 * The title bar's cancel: asks before leaving the form.
 */
class UserProfileCallback implements View.OnClickListener {

    private final CertifyUserIdentityStep1Activity activity;

    UserProfileCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmLeave();
    }
}
