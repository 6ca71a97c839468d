package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to saving a circle's publish permission: on success the new value goes out as event
 * 1004, which the circle pages apply.
 */
class PermissionSaveCallback implements ResponseListener<BaseEntity> {

    private final int permission;

    PermissionSaveCallback(PubManageActivity activity) {
        this.permission = activity.permission;
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (response.isSuccess()) {
            EventBus.getDefault().post(new EventMsg<>(EventMsg.CIRCLE_REFRESH_PUB, permission));
        } else {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
