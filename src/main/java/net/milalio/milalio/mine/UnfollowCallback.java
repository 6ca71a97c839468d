/*
 * Applies the result of an unfollow request to whichever screen built it. Only the field for the
 * constructor used is set; the other stays null and selects the else branches. On the profile,
 * success clears hasFocus and lowers fansNo; on the organization, success clears following. In
 * every outcome the follow button is redrawn from the current flag, so a failure shows the
 * unchanged state again.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The unfollow request of UserProfileActivity or OrganizationActivity: on success the button turns
 * to "follow" (on the user profile the fans count goes down by one).
 */
class UnfollowCallback implements ResponseListener<BaseEntity> {

    private UserProfileActivity profileActivity;
    private OrganizationActivity organizationActivity;

    UnfollowCallback(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    UnfollowCallback(OrganizationActivity activity) {
        this.organizationActivity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        boolean success = entity != null && entity.isSuccess();
        if (profileActivity != null) {
            if (success) {
                profileActivity.hasFocus = false;
                // Clamped at zero so a stale count never goes negative: 5 becomes 4, while 0 stays
                // 0.
                profileActivity.fansNo = Math.max(0, profileActivity.fansNo - 1);
                profileActivity.fansCountText.setText(CountFormatter.formatCount(profileActivity.fansNo));
            }
            FollowState.show(profileActivity.followButton, profileActivity.hasFocus);
        } else {
            if (success) {
                organizationActivity.following = false;
            }
            FollowState.show(organizationActivity.followButton, organizationActivity.following);
        }
        // The server's message is shown only for a refused request that has a body. A null entity
        // only redraws the button.
        if (!success && entity != null) {
            ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (profileActivity != null) {
            FollowState.show(profileActivity.followButton, profileActivity.hasFocus);
            ToastUtils.show(profileActivity, R.string.settings_network_connected_failed_tips);
        } else {
            FollowState.show(organizationActivity.followButton, organizationActivity.following);
            ToastUtils.show(organizationActivity, R.string.settings_network_connected_failed_tips);
        }
    }
}
