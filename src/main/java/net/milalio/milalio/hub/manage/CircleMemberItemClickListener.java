/*
 * Opens the home page of the member tapped in the circle member list.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A row of the circle member list: opens that member's home page.
 */
class CircleMemberItemClickListener implements AdapterView.OnItemClickListener {

    private final CircleMemberActivity activity;

    CircleMemberItemClickListener(CircleMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, since rows other than members may be in the list.
        Object item = parent.getAdapter().getItem(position);
        // Only member rows act, and only while the user is logged in.
        if (item instanceof UserLetterEntity && !AccountUtil.isNotLoggedIn(activity)) {
            // The member and the extra arguments are passed to startUserHome as they are.
            ActivityNavigator.startUserHome(activity, (UserLetterEntity) item, 0, 1001, false);
        }
    }
}
