/*
 * Cancel on the member delete page acts like the back button.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Cancel button of the member delete page.
 */
class CancelClickListener implements View.OnClickListener {

    private final CircleDeleteActivity activity;

    CancelClickListener(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Back handling decides how the page closes.
        activity.onBackPressed();
    }
}
