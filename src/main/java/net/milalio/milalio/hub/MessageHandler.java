/*
 * Handles the server's answer for one circle on its details page. Once the activity is destroyed,
 * answers and errors are dropped. A failure, or a success without data, shows the error for its
 * code. Otherwise the circle is bound to the header before the avatars are requested.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The circle for its details page: shown in the header, then its followers' avatars are fetched.
 */
class MessageHandler implements ResponseListener<BaseEntity<CircleItemEntity>> {

    private final CircleDetailsActivity activity;

    MessageHandler(CircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity<CircleItemEntity> response) {
        if (activity.hasDestroyed()) return;
        if (!response.isSuccess() || response.getData() == null) {
            ErrorHandler.showErrorByCode(response.getCode());
            return;
        }
        // Binding comes first, and the avatar request starts only after a usable circle has
        // arrived.
        activity.bindCircle(response.getData());
        activity.loadAvatars();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            ErrorHandler.showNetworkError(error);
        }
    }
}
