package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Back button of the intro editor: saves a changed intro, then closes the page.
 */
class LeftClickListener implements View.OnClickListener {

    private final CircleInfoActivity activity;

    LeftClickListener(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveIntro();
        activity.finish();
    }
}
