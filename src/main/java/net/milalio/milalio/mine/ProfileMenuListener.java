/*
 * Turns a tap in OrganizationActivity's more menu into a request or into the blacklist
 * confirmation. The choice rests on unusedFlag and pendingFlag, which ProfileCallback loads and
 * the reply callbacks update.
 */
package net.milalio.milalio.mine;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MenuItemAdapter;

/**
 * OrganizationActivity's "more" menu: the blacklist and report items toggle their state
 * (blacklisting asks first).
 */
class ProfileMenuListener implements MenuItemAdapter.OnMenuItemClickListener {

    private final OrganizationActivity activity;

    ProfileMenuListener(OrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is the MenuItemType. Other types fall through
        // to the dismiss alone.
        MenuItemType type = (MenuItemType) parent.getAdapter().getItem(position);
        if (type == MenuItemType.ADD_BLACK_LSIT) {
            if (activity.unusedFlag) {
                activity.removeFromBlacklist();
            } else {
                activity.showBlacklistConfirm();
            }
        } else if (type == MenuItemType.REPORT) {
            if (activity.pendingFlag) {
                activity.cancelReport();
            } else {
                activity.reportUser();
            }
        }
        // The popup closes after every tap, before any reply returns.
        activity.morePopup.dismiss();
    }
}
