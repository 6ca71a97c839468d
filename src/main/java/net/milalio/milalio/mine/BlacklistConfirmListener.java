package net.milalio.milalio.mine;

import android.view.View;

/**
 * "Yes" in the blacklist confirmation of UserProfileActivity or OrganizationActivity: sends the
 * request that blacklists the user.
 */
class BlacklistConfirmListener implements View.OnClickListener {

    private UserProfileActivity profileActivity;
    private OrganizationActivity organizationActivity;

    BlacklistConfirmListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    BlacklistConfirmListener(OrganizationActivity activity) {
        this.organizationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (profileActivity != null) {
            profileActivity.requestAddBlacklist();
        } else {
            organizationActivity.blacklistUser();
        }
    }
}
