/*
 * Forwards a tap on the close item to the detail activity's requestClose.
 */
package net.milalio.milalio.visit;

import android.view.View;

/**
 * The more menu's close (or reopen) item.
 */
class CloseHelpClickListener implements View.OnClickListener {

    private final PublisherHelpDetailActivity activity;

    CloseHelpClickListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestClose();
    }
}
