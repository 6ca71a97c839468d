package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A contact row of the invite page: opens that user's home page (the row's button invites).
 */
class InviteItemClickListener implements AdapterView.OnItemClickListener {

    private final CircleInviteActivity activity;

    InviteItemClickListener(CircleInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof UserLetterEntity) {
            ActivityNavigator.startUserHome(activity, (UserLetterEntity) item, 0, 1001, false);
        }
    }
}
