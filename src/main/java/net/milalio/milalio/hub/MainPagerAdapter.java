package net.milalio.milalio.hub;

import android.view.View;

/**
 * Positive button of the "application sent" tips: leaves the application page.
 */
class MainPagerAdapter implements View.OnClickListener {

    private final ApplyCircleActivity activity;

    MainPagerAdapter(ApplyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
