package net.milalio.milalio.hub;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh of the doctor circle: reloads the first page and the unread count.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final DoctorCircleActivity activity;

    RefreshListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.request.refresh(false);
        activity.loadUnreadCount();
    }
}
