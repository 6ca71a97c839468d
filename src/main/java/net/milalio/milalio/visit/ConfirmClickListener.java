/*
 * Confirming the discard dialog calls finish directly, so the edits are dropped without another
 * prompt.
 */
package net.milalio.milalio.visit;

import android.view.View;

/**
 * The discard dialog's confirm: leaves without saving.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final EditePatientInfoActivity activity;

    ConfirmClickListener(EditePatientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
