/*
 * Closes the document reader when its back button is clicked, by finishing the activity given at
 * construction.
 */
package net.milalio.milalio.hub;

import android.view.View;

/**
 * Back button of the document reader.
 */
class DocumentBackClickListener implements View.OnClickListener {

    private final DocumentReadActivity activity;

    DocumentBackClickListener(DocumentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
