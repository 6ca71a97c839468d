package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * "Create circle" button of the filter page: opens the circle application.
 */
class CreateCircleClickListener implements View.OnClickListener {

    private final CircleFilterActivity activity;

    CreateCircleClickListener(CircleFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity, ApplyCircleActivity.class, null);
    }
}
