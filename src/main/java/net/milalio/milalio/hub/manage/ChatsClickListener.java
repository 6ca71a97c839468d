package net.milalio.milalio.hub.manage;

import android.os.Bundle;
import android.view.View;

import net.milalio.milalio.utils.ActivityNavigator;

/**
 * "Circle chats" of the member list (owner only): picks members for a chat of the circle.
 */
class ChatsClickListener implements View.OnClickListener {

    private final CircleMemberActivity activity;

    ChatsClickListener(CircleMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ID", activity.circleId);
        bundle.putInt("BUNDLE_ARGE", activity.getIntent().getIntExtra("BUNDLE_DATA", 0));
        ActivityNavigator.startActivity(activity, CircleSelectActivity.class, bundle);
    }
}
