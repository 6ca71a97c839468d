/*
 * Starts the main screen and then finishes the certification activity, so going back from the main
 * screen does not return to the form.
 */
package net.milalio.milalio.login;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.businese.guide.MainActivity;

/**
 * The certification result's buttons: on into the app's main screen.
 */
class UnreadCountCallback implements View.OnClickListener {

    private final CertifyUserIdentityStep1Activity activity;

    UnreadCountCallback(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
