/*
 * Shows the circle settings help text in a one-button alert dialog when tapped.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * "Help" of the circle settings: shows the help text.
 */
class HelpClickListener implements View.OnClickListener {

    private final CircleManageActivity activity;

    HelpClickListener(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(activity.getString(R.string.circle_manage_help_info));
        // No listener is given for the positive button, so pressing it runs no code from this
        // class.
        dialog.setPositiveButton(activity.getString(R.string.yes), null);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}
