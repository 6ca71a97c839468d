/*
 * Receives the answer to blacklisting the user shown on the profile screen. A success sets the
 * activity's flag and relabels the more-menu item, a refusal shows the server's message, and a
 * network failure shows a fixed toast.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.ToastUtils;

/**
 * UserProfileActivity's blacklist request: on success the user counts as blacklisted and the menu
 * item says so.
 */
class AddBlacklistCallback implements ResponseListener<BaseEntity> {

    private final UserProfileActivity activity;

    AddBlacklistCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        // A null answer does nothing at all: no flag and no toast.
        if (entity != null && entity.isSuccess()) {
            activity.isBlacklisted = true;
            activity.moreMenu.setMenuItemTitle(MenuItemType.ADD_BLACK_LSIT, R.string.status_has_blacklist);
        } else if (entity != null) {
            ToastUtils.show(activity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.settings_network_connected_failed_tips);
    }
}
