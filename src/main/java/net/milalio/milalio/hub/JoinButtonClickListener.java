/*
 * Opens the sickroom details screen for the top post carried on the clicked view's tag, started
 * for a result with request code 1.
 */
package net.milalio.milalio.hub;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.entity.SickroomTopPostEntity;

/**
 * "Join" on the midnight sickroom's top post: opens that post to take part.
 */
class JoinButtonClickListener implements View.OnClickListener {

    private final MidnightSickroomActivity activity;

    JoinButtonClickListener(MidnightSickroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click on a view without that tag does nothing.
        if (!(v.getTag() instanceof SickroomTopPostEntity)) return;
        Intent intent = new Intent(activity, SickroomDetailsActivity.class);
        // The post's id is passed under the BUNDLE_ID extra.
        intent.putExtra("BUNDLE_ID", ((SickroomTopPostEntity) v.getTag()).getId());
        activity.startActivityForResult(intent, 1);
    }
}
