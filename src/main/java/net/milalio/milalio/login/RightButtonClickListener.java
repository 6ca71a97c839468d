/*
 * Only finishes the activity; unlike the main-screen buttons, it starts no other screen.
 */
package net.milalio.milalio.login;

import android.view.View;

/**
 * The result's "go on": leaves the certification.
 */
class RightButtonClickListener implements View.OnClickListener {

    private final CertifyUserIdentityStep1Activity activity;

    RightButtonClickListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
