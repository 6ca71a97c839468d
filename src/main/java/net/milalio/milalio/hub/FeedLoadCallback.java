/*
 * Receives the post for the details page. On success it stores the post on the activity and has
 * the activity bind it; otherwise the loading view stays up and shows the failure.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DoctorCircleItemEntity;

/**
 * The doctor-circle post for its details page; a failure shows its reason on the loading view.
 */
class FeedLoadCallback implements ResponseListener<BaseEntity> {

    private final DoctorCircleDetailsActivity activity;

    FeedLoadCallback(DoctorCircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        // Answers that arrive after the activity is destroyed are dropped, so none of its views
        // are touched.
        if (activity.hasDestroyed()) return;
        // A success that carries no DoctorCircleItemEntity is treated as a failure and shown by
        // its code.
        if (!response.isSuccess() || !(response.getData() instanceof DoctorCircleItemEntity)) {
            activity.loadingView.show(response.getCode());
            return;
        }
        // The loading view is dismissed only on this successful path.
        activity.loadingView.dismiss();
        activity.feedEntity = (DoctorCircleItemEntity) response.getData();
        activity.bindFeed();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.loadingView.showError(error);
        }
    }
}
