package net.milalio.milalio.hub;

import android.view.View;

/**
 * Apply button of the circle application: sends the application with the checked permission.
 */
class RightButtonClickListener implements View.OnClickListener {

    private final ApplyCircleActivity activity;

    RightButtonClickListener(ApplyCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionType type = activity.permissionMap.get(activity.permissionGroup.getCheckedRadioButtonId());
        if (type == null) {
            type = PermissionType.PERMISSION_NOTHING;
        }
        activity.submitApplication(type.getValue());
    }
}
