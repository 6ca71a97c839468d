/*
 * Handles the server's answer to reporting a doctor from UserProfileActivity by writing straight
 * into that activity's fields. A success sets isReported and retitles the more menu's REPORT
 * entry; a refusal shows the server's message; a network failure shows the generic connection tip.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.utils.ToastUtils;

/**
 * UserProfileActivity's report of the doctor: on success the menu item reads "reported".
 */
class ReportDoctorCallback implements ResponseListener<BaseEntity> {

    private final UserProfileActivity activity;

    ReportDoctorCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity entity) {
        // A null entity matches neither branch, so nothing is shown and isReported keeps its old
        // value.
        if (entity != null && entity.isSuccess()) {
            activity.isReported = true;
            activity.moreMenu.setMenuItemTitle(MenuItemType.REPORT, R.string.reported);
            ToastUtils.show(activity, R.string.report_success);
        } else if (entity != null) {
            ToastUtils.show(activity, entity.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.settings_network_connected_failed_tips);
    }
}
