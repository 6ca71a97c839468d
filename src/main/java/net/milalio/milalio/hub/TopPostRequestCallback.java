/*
 * Shows or hides the midnight sickroom's top post from the server's answer. A success passes the
 * answer's data, which may be null, to showTopPost. An error passes null so the post is hidden.
 * Both paths do nothing once the activity has been destroyed.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.SickroomTopPostEntity;

/**
 * The midnight sickroom's top post, shown above the feed (hidden when there is none).
 */
class TopPostRequestCallback implements ResponseListener {

    private final MidnightSickroomActivity activity;

    TopPostRequestCallback(MidnightSickroomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The answer can arrive after the page is gone; its views must not be touched then.
        if (!activity.hasDestroyed()) {
            activity.showTopPost((SickroomTopPostEntity) ((BaseEntity) response).getData());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            // Null here is treated the same as an answer with no top post.
            activity.showTopPost(null);
        }
    }
}
