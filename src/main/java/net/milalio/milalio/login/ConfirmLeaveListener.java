package net.milalio.milalio.login;

import android.view.View;

/**
 * Leaving the form: what was filled in is kept as a draft for next time.
 */
class ConfirmLeaveListener implements View.OnClickListener {

    private final CertifyUserIdentityStep1Activity activity;

    ConfirmLeaveListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDraft();
        activity.finish();
    }
}
