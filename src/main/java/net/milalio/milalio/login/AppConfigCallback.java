package net.milalio.milalio.login;

import android.view.View;

/**
 * Leaving the name field re-checks whether the form may go on.
 */
class AppConfigCallback implements View.OnFocusChangeListener {

    private final CertifyUserIdentityStep1Activity activity;

    AppConfigCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.updateNextButton();
        }
    }
}
