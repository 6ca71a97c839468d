/*
 * Lazily created singleton that sends join and quit requests for a circle. Both requests build the
 * common base params plus the circle id and share one send path. On success that path sets the
 * circle's focus flag and posts the matching event on the default EventBus; a server failure code
 * or a network error is shown to the user and posted as the failed event. Apart from the instance
 * itself, no state is kept between calls.
 */
package net.milalio.milalio.hub;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Joins (follows) and leaves circles. The outcome goes out on the event bus: 202 with the joined
 * circle, 203 with the circle left, 204 when either failed.
 */
public class CircleJoinManager {

    /**
     * Both URLs are built once, when the class loads, so ApiConfig.apiBaseUrl must already hold
     * its value by then.
     */
    private static final String joinUrl = ApiConfig.apiBaseUrl + "/circle/join";
    private static final String quitUrl = ApiConfig.apiBaseUrl + "/circle/quit";

    private static CircleJoinManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CircleJoinManager getInstance() {
        if (instance == null) {
            instance = new CircleJoinManager();
        }
        return instance;
    }

    /**
     * @param invited   the user follows an invitation of the circle's owner
     * @param timeStamp the invitation's time, 0 without one
     */
    public void join(final CircleItemEntity circle, boolean invited, long timeStamp) {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("circleId", String.valueOf(circle.getId()));
        // The params map holds strings only, so join(circle, false, 0) sends invited=0 and
        // timeStamp=0.
        params.put("invited", invited ? "1" : "0");
        params.put("timeStamp", String.valueOf(timeStamp));
        send(joinUrl, params, circle, true);
    }

    public void quit(final CircleItemEntity circle) {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("circleId", String.valueOf(circle.getId()));
        send(quitUrl, params, circle, false);
    }

    private void send(String url, HashMap<String, String> params, final CircleItemEntity circle, final boolean join) {
        new EntityRequest<>(url, params, DataEntity.class, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    // The caller's circle object is changed in place before the event goes out, so
                    // every holder of that same object already sees the new focus state when
                    // subscribers run.
                    circle.setFocus(join);
                    EventBus.getDefault().post(new EventMsg<>(join ? EventMsg.FOLLOW_CIRCLE : EventMsg.UNFOLLOW_CIRCLE, circle));
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                    // The failed event carries no circle, so subscribers cannot tell which circle
                    // failed or whether it was a join or a quit.
                    EventBus.getDefault().post(new EventMsg(EventMsg.FOLLOW_CIRCLE_FAILED));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                EventBus.getDefault().post(new EventMsg(EventMsg.FOLLOW_CIRCLE_FAILED));
            }
        }).load();
    }
}
