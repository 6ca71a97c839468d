/*
 * Cancel button of the invite page. It goes through onBackPressed, so it behaves like the system
 * back key.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Cancel button of the invite page.
 */
class InviteCancelClickListener implements View.OnClickListener {

    private final CircleInviteActivity activity;

    InviteCancelClickListener(CircleInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
