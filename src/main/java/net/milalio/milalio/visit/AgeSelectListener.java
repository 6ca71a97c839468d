package net.milalio.milalio.visit;

import android.view.View;

/**
 * The age row of the patient form opens the age picker.
 */
class AgeSelectListener implements View.OnClickListener {

    private final EditePatientInfoActivity activity;

    AgeSelectListener(EditePatientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectTitleDialog();
    }
}
