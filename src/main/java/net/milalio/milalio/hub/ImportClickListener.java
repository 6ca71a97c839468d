package net.milalio.milalio.hub;

import android.view.View;

/**
 * Import button: sends the picked cases to the circle.
 */
class ImportClickListener implements View.OnClickListener {

    private final ImportCasesActivity activity;

    ImportClickListener(ImportCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitImport();
    }
}
