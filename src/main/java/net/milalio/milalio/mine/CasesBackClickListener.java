/*
 * Finishes MyCasesActivity when its back button view is clicked; the listener holds no state
 * beyond that activity.
 */
package net.milalio.milalio.mine;

import android.view.View;

/**
 * MyCasesActivity's back button: closes the screen.
 */
class CasesBackClickListener implements View.OnClickListener {

    private final MyCasesActivity activity;

    CasesBackClickListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
