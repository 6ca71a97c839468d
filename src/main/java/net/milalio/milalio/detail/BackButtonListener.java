package net.milalio.milalio.detail;

import android.app.Activity;
import android.view.View;

/**
 * The navigation bar's back button: closes the screen.
 */
class BackButtonListener implements View.OnClickListener {

    private final Activity activity;

    BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
