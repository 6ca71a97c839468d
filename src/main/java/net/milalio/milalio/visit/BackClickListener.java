package net.milalio.milalio.visit;

import android.view.View;

/**
 * The title bar's back button acts as the back key (asks before dropping edits).
 */
class BackClickListener implements View.OnClickListener {

    private final EditePatientInfoActivity activity;

    BackClickListener(EditePatientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
