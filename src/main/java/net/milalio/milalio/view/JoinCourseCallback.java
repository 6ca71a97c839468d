package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;

/**
 * The answer to joining a paid course to the schedule: once joined, the control shows it.
 */
class JoinCourseCallback implements ResponseListener {

    private final VideoDetailsView detailsView;

    JoinCourseCallback(VideoDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onResponse(Object o) {
        BaseEntity entity = (BaseEntity) o;
        if (entity != null && entity.isSuccess()) {
            detailsView.updateAddCourseView(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
