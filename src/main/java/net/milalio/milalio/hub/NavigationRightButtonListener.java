package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.communal.post.AddPostActivity;

/**
 * Write button of the midnight sickroom: opens the post editor for a sickroom post; a published
 * post comes back through onActivityResult and refreshes the feed.
 */
class NavigationRightButtonListener implements View.OnClickListener {

    private final MidnightSickroomActivity activity;

    NavigationRightButtonListener(MidnightSickroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddPostActivity.startWithTopic(activity, MessageType.POST_IN_SICKROOM, 0, null, 1);
    }
}
