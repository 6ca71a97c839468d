/*
 * Handles the follow request's reply for UserProfileActivity or OrganizationActivity, whichever
 * the constructor received. On success it sets that activity's follow flag, hasFocus or following,
 * and on the user profile it also bumps fansNo and redraws the count. Either way it then redraws
 * the button through FollowState from the stored flag.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The follow request of UserProfileActivity or OrganizationActivity: on success the button turns
 * to "unfollow" (on the user profile the fans count goes up by one).
 */
class FollowCallback implements ResponseListener<BaseEntity> {

    private UserProfileActivity profileActivity;
    private OrganizationActivity organizationActivity;

    FollowCallback(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    FollowCallback(OrganizationActivity activity) {
        this.organizationActivity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        // A null reply counts as a failure but shows no toast, because the message check below
        // also needs a non-null entity.
        boolean success = entity != null && entity.isSuccess();
        if (profileActivity != null) {
            if (success) {
                profileActivity.hasFocus = true;
                profileActivity.fansNo++;
                profileActivity.fansCountText.setText(CountFormatter.formatCount(profileActivity.fansNo));
            }
            // The button is redrawn even on failure, from the unchanged flag, so it leaves its
            // progress state and shows the old label again.
            FollowState.show(profileActivity.followButton, profileActivity.hasFocus);
        } else {
            if (success) {
                organizationActivity.following = true;
            }
            FollowState.show(organizationActivity.followButton, organizationActivity.following);
        }
        if (!success && entity != null) {
            ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error only the button changes: it is reset from the stored flag before the
        // failure tip is shown.
        if (profileActivity != null) {
            FollowState.show(profileActivity.followButton, profileActivity.hasFocus);
            ToastUtils.show(profileActivity, R.string.settings_network_connected_failed_tips);
        } else {
            FollowState.show(organizationActivity.followButton, organizationActivity.following);
            ToastUtils.show(organizationActivity, R.string.settings_network_connected_failed_tips);
        }
    }
}
