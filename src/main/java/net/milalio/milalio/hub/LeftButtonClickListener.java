package net.milalio.milalio.hub;

import android.view.View;

/**
 * Back button of the daily recommendation: goes back in the page, or leaves it.
 */
class LeftButtonClickListener implements View.OnClickListener {

    private final DailyRecommendActivity activity;

    LeftButtonClickListener(DailyRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
