/*
 * Handles the reply to taking a profile off the blacklist for UserProfileActivity or
 * OrganizationActivity, whichever the constructor received. Success clears that activity's flag,
 * isBlacklisted or unusedFlag, which the menu listeners read, so the next tap on the item asks for
 * confirmation again instead of removing.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The request that takes the profile of UserProfileActivity or OrganizationActivity off the
 * blacklist: on success the menu item offers blacklisting again.
 */
class RemoveBlacklistCallback implements ResponseListener<BaseEntity> {

    /**
     * Each constructor sets one of these fields and the other stays null; every method picks the
     * non-null one.
     */
    private UserProfileActivity profileActivity;
    private OrganizationActivity organizationActivity;

    RemoveBlacklistCallback(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    RemoveBlacklistCallback(OrganizationActivity activity) {
        this.organizationActivity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        if (entity != null && entity.isSuccess()) {
            if (profileActivity != null) {
                profileActivity.isBlacklisted = false;
                profileActivity.moreMenu.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT, R.string.status_not_blacklist);
            } else {
                organizationActivity.unusedFlag = false;
                organizationActivity.morePopup.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT, R.string.status_not_blacklist);
            }
        } else if (entity != null) {
            // Unlike the reply to withdrawing a report, success shows no toast here. A failed
            // reply shows the server's message; a null reply shows nothing.
            ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity,
                R.string.settings_network_connected_failed_tips);
    }
}
