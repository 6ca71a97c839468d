package net.milalio.milalio.hub.manage;

import android.view.View;

/**
 * Delete button of the member delete page: asks for confirmation.
 */
class DeleteClickListener implements View.OnClickListener {

    private final CircleDeleteActivity activity;

    DeleteClickListener(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
