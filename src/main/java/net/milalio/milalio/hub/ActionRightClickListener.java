package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.utils.AccountUtil;

/**
 * Write button of the doctor circle: opens the editor for a new post.
 */
class ActionRightClickListener implements View.OnClickListener {

    private final DoctorCircleActivity activity;

    ActionRightClickListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AccountUtil.isNotLoggedIn(activity)) {
            activity.startActivity(DoctorCirclePublishActivity.createIntent(activity, null));
        }
    }
}
