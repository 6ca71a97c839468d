/*
 * Handles the reply to withdrawing a report for UserProfileActivity or OrganizationActivity. On
 * success it clears that activity's reported flag, isReported or pendingFlag, so that the menu
 * listener sends a new report on the next tap, and it retitles the menu item.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Withdrawing the report on UserProfileActivity or OrganizationActivity: on success the menu item
 * offers reporting again.
 */
class CancelReportCallback implements ResponseListener<BaseEntity> {

    /**
     * Each constructor sets just one of these two fields and the other stays null; every branch
     * below picks the non-null one.
     */
    private UserProfileActivity profileActivity;
    private OrganizationActivity organizationActivity;

    CancelReportCallback(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    CancelReportCallback(OrganizationActivity activity) {
        this.organizationActivity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        if (entity != null && entity.isSuccess()) {
            if (profileActivity != null) {
                profileActivity.isReported = false;
                profileActivity.moreMenu.setMenuItemTitle(MenuItemType.REPORT, R.string.report);
            } else {
                organizationActivity.pendingFlag = false;
                organizationActivity.morePopup.setMenuItemTitle(MenuItemType.REPORT, R.string.report);
            }
            // The toast's context is whichever activity this callback was built for.
            ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity, R.string.cancel_report_success);
        } else if (entity != null) {
            ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(profileActivity != null ? profileActivity : organizationActivity,
                R.string.settings_network_connected_failed_tips);
    }
}
