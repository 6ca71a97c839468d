/*
 * Passes the followers' avatars from the server's answer to the circle page, which draws them
 * behind its header. It is skipped for a destroyed page, a failed answer, missing data or a
 * missing avatar list. Errors are ignored.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleUserAvatarsList;

/**
 * Avatars of the circle's followers, drawn behind the circle page's header.
 */
class UpdateCallback implements ResponseListener<BaseEntity<CircleUserAvatarsList>> {

    private final CircleDetailsActivity activity;

    UpdateCallback(CircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<CircleUserAvatarsList> response) {
        // Any missing piece leaves the header background unchanged.
        if (activity.hasDestroyed() || !response.isSuccess() || response.getData() == null
                || response.getData().getAvatars() == null) {
            return;
        }
        activity.setHeadersBackground(response.getData().getAvatars());
    }

    /**
     * On a network error the header keeps whatever background it had.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
