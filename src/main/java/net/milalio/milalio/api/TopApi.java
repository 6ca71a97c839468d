package net.milalio.milalio.api;

import java.util.HashMap;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * Puts a case or post on top of its circle, or takes it off. The outcome is posted as an EventMsg
 * (COMMON_TOP_FEEDS_SUCCESS/FAILED, COMMON_CANCEL_TOP_FEEDS_SUCCESS/FAILED).
 */
public class TopApi {

    private static final String topUrl = ApiConfig.apiBaseUrl + "/circles/feeds/top";
    private static final String cancelTopUrl = ApiConfig.apiBaseUrl + "/circles/feeds/top/cancel";

    /** The kind of feed set on top, as the server names it. */
    public static class TopType {
        public static final int TOP_TYPE_CASE = 1;
        public static final int TOP_TYPE_POST = 2;
    }

    /**
     * @param isTop whether the feed is on top now: true takes it off, false puts it on
     */
    public static EntityRequest setTop(int type, int circleId, int feedId, final boolean isTop) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("type", String.valueOf(type));
        params.put("circleId", String.valueOf(circleId));
        params.put("dataId", String.valueOf(feedId));
        EntityRequest request = new EntityRequest<>(isTop ? cancelTopUrl : topUrl, params, DataEntity.class,
                new ResponseListener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity entity) {
                        post(isTop, entity != null && entity.isSuccess());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        post(isTop, false);
                    }
                });
        request.load();
        return request;
    }

    public static EntityRequest toggleTop(int type, int circleId, int feedId, boolean isTop) {
        return setTop(type, circleId, feedId, isTop);
    }

    private static void post(boolean wasTop, boolean success) {
        int type;
        if (wasTop) {
            type = success ? EventMsg.COMMON_CANCEL_TOP_FEEDS_SUCCESS : EventMsg.COMMON_CANCEL_TOP_FEEDS_FAILED;
        } else {
            type = success ? EventMsg.COMMON_TOP_FEEDS_SUCCESS : EventMsg.COMMON_TOP_FEEDS_FAILED;
        }
        EventBus.getDefault().post(new EventMsg<>(type));
    }
}
