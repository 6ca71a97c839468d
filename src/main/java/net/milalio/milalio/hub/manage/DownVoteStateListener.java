package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Back button of the permission page: saves a changed permission, then closes the page.
 */
class DownVoteStateListener implements View.OnClickListener {

    private final PubManageActivity activity;

    DownVoteStateListener(PubManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePermission();
        activity.finish();
    }
}
