package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Answer to saving a circle's intro: on success the new intro goes out as event 1005, which the
 * circle page shows.
 */
class SaveIntroCallback implements ResponseListener<BaseEntity> {

    private final String intro;

    SaveIntroCallback(CircleInfoActivity activity, String intro) {
        this.intro = intro;
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (response.isSuccess()) {
            EventBus.getDefault().post(new EventMsg<>(EventMsg.CIRCLE_REFRESH_INFO, intro));
        } else {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
