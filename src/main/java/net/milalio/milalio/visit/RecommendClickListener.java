/*
 * Shares the detail screen's current help by building a share listener and firing it at once with
 * the tapped view.
 */
package net.milalio.milalio.visit;

import android.view.View;

/**
 * The more menu's recommend item shares the help.
 */
class RecommendClickListener implements View.OnClickListener {

    private final PublisherHelpDetailActivity activity;

    RecommendClickListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CumstomUtils.createShareListener(activity.helpEntity, true, false).onClick(v);
    }
}
