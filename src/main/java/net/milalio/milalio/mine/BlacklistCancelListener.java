package net.milalio.milalio.mine;

import android.view.View;

/**
 * "Cancel" in OrganizationActivity's blacklist confirmation: the dialog closes by itself and the
 * organization stays off the blacklist, so there is nothing to send.
 */
class BlacklistCancelListener implements View.OnClickListener {

    BlacklistCancelListener(OrganizationActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
