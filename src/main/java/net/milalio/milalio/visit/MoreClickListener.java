package net.milalio.milalio.visit;

import android.view.View;

/**
 * The title bar's more button opens the more menu.
 */
class MoreClickListener implements View.OnClickListener {

    private final PublisherHelpDetailActivity activity;

    MoreClickListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu();
    }
}
