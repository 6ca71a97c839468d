/*
 * Opens a member's home page when a cell of the circle settings' member grid is tapped. This
 * happens only for user entries and only while an account is logged in.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * An avatar of the circle settings' member grid: opens that member's home page.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final CircleManageActivity activity;

    GridItemClickListener(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, and cells that are not UserLetterEntity are ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof UserLetterEntity && !AccountUtil.isNotLoggedIn(activity)) {
            ActivityNavigator.startUserHome(activity, (UserLetterEntity) item, 0, 1001, false);
        }
    }
}
