/*
 * Opens the sickroom details screen for the post behind a tapped row, started for a result with
 * request code 1, and passes the post's id as BUNDLE_ID.
 */
package net.milalio.milalio.hub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * A post of the midnight sickroom: opens it with its comments.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final MidnightSickroomActivity activity;

    ListItemClickListener(MidnightSickroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is asked for the item at the raw position. A row whose item is not a wrapper
        // holding a post is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof FeedWrapperItemEntity) || ((FeedWrapperItemEntity) item).getPost() == null) return;
        Intent intent = new Intent(activity, SickroomDetailsActivity.class);
        intent.putExtra("BUNDLE_ID", ((FeedWrapperItemEntity) item).getPost().getId());
        activity.startActivityForResult(intent, 1);
    }
}
