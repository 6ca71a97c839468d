package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to deleting members: the removed users go out as event 1003 (the circle page lowers its
 * follower count by their number) and the page closes.
 */
class DeleteCallback implements ResponseListener<BaseEntity> {

    private final CircleDeleteActivity activity;

    DeleteCallback(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        activity.hideDialogLoading();
        if (response.isSuccess()) {
            EventBus.getDefault().post(new EventMsg<>(EventMsg.DELETE_REFRESH_MANAGER, new ArrayList<>(activity.selectedUsers)));
            activity.finish();
        } else {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideDialogLoading();
        ErrorHandler.showNetworkError(error);
    }
}
