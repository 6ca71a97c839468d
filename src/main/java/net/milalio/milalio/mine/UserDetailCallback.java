/*
 * Receives the user detail request for UserProfileActivity and drives its loading view. Only a
 * successful response that carries data hides the loader, stores the entity in userDetail and asks
 * the activity to render it. A null, refused or data-less response shows the empty state, and a
 * network error shows the error state.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * UserProfileActivity's user detail: on success the page shows it; otherwise the loading view
 * shows the failure.
 */
class UserDetailCallback implements ResponseListener<BaseEntity<UserDetailEntity>> {

    private final UserProfileActivity activity;

    UserDetailCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<UserDetailEntity> entity) {
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
            activity.loadingView.hide();
            activity.userDetail = entity.getData();
            activity.showUserDetail();
        } else {
            activity.loadingView.showEmpty();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.showError(error);
    }
}
