/*
 * Fills OrganizationActivity's header from the profile reply and stores the state that other
 * callbacks share: following for FollowCallback, pendingFlag for the report callbacks and
 * unusedFlag for the blacklist callbacks. pendingFlag and unusedFlag also decide
 * ProfileMenuListener's branches. The loading view shows the empty state for an unusable reply and
 * an error for a network failure.
 */
package net.milalio.milalio.mine;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.CountFormatter;

/**
 * OrganizationActivity's profile: shows the organization's head, counts and partner mark, keeps its
 * follow, report and blacklist state and, on another's profile, readies the follow and contact
 * buttons and the menu.
 */
class ProfileCallback implements ResponseListener<BaseEntity<UserDetailEntity>> {

    private final OrganizationActivity activity;

    ProfileCallback(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<UserDetailEntity> entity) {
        // A null reply, a failed reply or a reply without data shows the empty state and leaves
        // every field unchanged.
        if (entity == null || !entity.isSuccess() || entity.getData() == null) {
            activity.loadingView.showEmpty();
            return;
        }
        activity.loadingView.hide();
        UserDetailEntity user = entity.getData();
        activity.userDetail = user;
        activity.avatarView.setAvatar(user.getAvatar(), user);
        activity.nameView.setText(user.getName());
        activity.addToBlacklist.setText(user.getHospital());
        // focusCount is kept on the activity, while the fans count is only formatted into its
        // view.
        activity.focusCount = user.getConcernDocsNo();
        activity.focusCountView.setText(CountFormatter.formatCount(activity.focusCount));
        activity.fansCountView.setText(CountFormatter.formatCount(user.getFansNo()));
        activity.baiyiView.setVisibility(user.getIsPartner() ? View.VISIBLE : View.GONE);
        activity.following = user.getFocusStatus();
        activity.pendingFlag = user.getIsReport();
        activity.unusedFlag = user.getIsBlack();
        // The menu items, follow button and contact view are set up only for another's profile; on
        // one's own profile they keep their prior state.
        if (!activity.isOwnProfile) {
            activity.morePopup.addMenuItem(MenuItemType.ADD_BLACK_LSIT);
            activity.morePopup.addMenuItem(MenuItemType.REPORT);
            activity.morePopup.setMenuItemTitle(MenuItemType.REPORT,
                    activity.pendingFlag ? R.string.reported : R.string.report);
            activity.morePopup.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT,
                    activity.unusedFlag ? R.string.status_has_blacklist : R.string.status_not_blacklist);
            FollowState.show(activity.followButton, activity.following);
            activity.followButton.setButtonEnabled(true);
            activity.contactView.setEnabled(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.showError(error);
    }
}
