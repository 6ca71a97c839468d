/*
 * Turns the server's counters into the unread count shown on the doctor circle's "new messages"
 * bar. It writes the sum into the activity's unreadCount and then redraws the badge. Errors are
 * ignored.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CounterEntity;

/**
 * Unread doctor-circle messages (the favors and comments not yet seen) for the "new messages" bar.
 */
class UnreadCountCallback implements ResponseListener<BaseEntity> {

    private final DoctorCircleActivity activity;

    UnreadCountCallback(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Skips destroyed pages, failed answers and data of any other type, so the old count
        // stays.
        if (activity.hasDestroyed() || !response.isSuccess() || !(response.getData() instanceof CounterEntity)) {
            return;
        }
        CounterEntity counter = (CounterEntity) response.getData();
        // Favors and comments are summed; 3 favors and 2 comments give 5.
        activity.unreadCount = counter.getLikeCount() + counter.getCommentCount();
        // Called after the field is set, since the badge reads unreadCount.
        activity.refreshUnreadBadge();
    }

    /**
     * A failed request leaves the badge as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
