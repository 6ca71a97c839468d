package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.entity.CircleItemEntity;

/**
 * Confirm of "stop following this circle": leaves it; the manager drops the row on event 203.
 */
class DeleteConfirmListener implements View.OnClickListener {

    private final CircleItemEntity circle;

    DeleteConfirmListener(CircleManageFragment.CircleManageAdapter adapter, CircleItemEntity circle) {
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        CircleJoinManager.getInstance().quit(circle);
    }
}
