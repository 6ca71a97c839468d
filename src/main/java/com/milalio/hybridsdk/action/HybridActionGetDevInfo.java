/*
 * Replies to a device-info request with the common request parameters from RequestManager. The map
 * is copied into a JSONObject, an extra devNum entry is added, and the result is posted as
 * callbackData on a new HybridParamGetDevInfo.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamGetDevInfo;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.milalio.milalio.api.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionGetDevInfo extends HybridAction {

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamGetDevInfo hybridParam = new HybridParamGetDevInfo();
        hybridParam.id = id;
        hybridParam.callback = callback;

        Map<String, String> mapParams = RequestManager.getInstance().getCommonParams();
        // When the map is null, or building the JSON throws, no event is posted, so the page gets
        // no reply.
        if (null != mapParams) {
            try {
                JSONObject object = new JSONObject(mapParams);
                // expose the device number under the name the page expects
                object.put("devNum", mapParams.get("sys_d"));
                hybridParam.callbackData = object;
                EventBus.getDefault().post(hybridParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
