/*
 * Sends taps in UserProfileActivity's more menu to the activity's methods, whichever adapter
 * callback delivers them. The blacklist and report items branch on the isBlacklisted and
 * isReported flags, which reply callbacks such as RemoveBlacklistCallback and CancelReportCallback
 * update.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.widget.moremenu.MenuItemAdapter;

/**
 * UserProfileActivity's "more" menu: the card item opens the user's card; the blacklist and report
 * items toggle their state (blacklisting asks first).
 */
class MoreMenuClickListener implements SharePlatListAdapter.OnRecyclerViewItemClickListener,
        MenuItemAdapter.OnMenuItemClickListener {

    private final UserProfileActivity activity;

    MoreMenuClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-style callback turns the position into its MenuItemType and delegates, so both
        // menu forms share one branch chain.
        onItemClick(view, (MenuItemType) parent.getAdapter().getItem(position));
    }

    @Override
    public void onItemClick(View view, MenuItemType type) {
        if (type == MenuItemType.HIS_CARD) {
            Intent intent = new Intent(activity, UserCardActivity.class);
            // The card screen receives the profile's userDetail and userId under the BUNDLE_DATA
            // and BUNDLE_ID keys.
            intent.putExtra("BUNDLE_DATA", activity.userDetail);
            intent.putExtra("BUNDLE_ID", activity.userId);
            activity.startActivity(intent);
        } else if (type == MenuItemType.ADD_BLACK_LSIT) {
            if (activity.isBlacklisted) {
                activity.requestRemoveBlacklist();
            } else {
                activity.showBlacklistDialog();
            }
        } else if (type == MenuItemType.REPORT) {
            if (activity.isReported) {
                activity.requestCancelReport();
            } else {
                activity.requestReport();
            }
        }
        // The menu closes after every tap, including taps on items that have no branch here.
        activity.moreMenu.dismiss();
    }
}
