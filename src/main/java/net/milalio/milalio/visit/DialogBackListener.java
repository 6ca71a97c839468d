package net.milalio.milalio.visit;

import android.view.View;

/**
 * The leave dialog's confirm: leaves without saving the address.
 */
class DialogBackListener implements View.OnClickListener {

    private final AddVisitLocationActivity activity;

    DialogBackListener(AddVisitLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
