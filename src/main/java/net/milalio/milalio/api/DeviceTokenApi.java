/*
 * Registers the device's push tokens with the server in a single request. Only non-empty tokens
 * are sent, and nothing is sent when all three are empty.
 */
package net.milalio.milalio.api;

import android.text.TextUtils;

import java.util.HashMap;

import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.DataEntity;

/**
 * 设备token相关api
 */
public class DeviceTokenApi {

    private static DeviceTokenApi instance;

    private static final String addTokenUrl = ApiConfig.BASE_URL + "/users/messages/tokens/add";

    static final String basicInfoUrl = ApiConfig.BASE_URL + "/chatgroups/basicinfo/get";

    private DeviceTokenApi() {
    }

    public static DeviceTokenApi getInstance() {
        if (instance == null) {
            instance = new DeviceTokenApi();
        }
        return instance;
    }

    /**
     * 注册各个厂商需要用的token
     *
     * @param deviceToken 设备的 deviceToken，可能为空
     * @param miToken     小米token
     * @param hwToken     华为token
     */
    public EntityRequest registerPushToken(String deviceToken, String miToken, String hwToken) {
        boolean hasDeviceToken = !TextUtils.isEmpty(deviceToken);
        boolean hasMiToken = !TextUtils.isEmpty(miToken);
        boolean hasHwToken = !TextUtils.isEmpty(hwToken);

        // Returns null rather than a request when every token is null or empty, so callers must
        // check the result.
        if (!hasDeviceToken && !hasMiToken && !hasHwToken) {
            return null;
        }

        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();

        // Each token goes under its own key, so a call with only hwToken sends hw alone beside the
        // common params.
        if (hasDeviceToken) {
            params.put("deviceNum", deviceToken);
        }

        if (hasMiToken) {
            params.put("mi", miToken);
        }
        if (hasHwToken) {
            params.put("hw", hwToken);
        }


        // No listener is passed, so the result of the registration is not reported back; the
        // returned request is the only handle on it.
        EntityRequest request = new EntityRequest<>(addTokenUrl, params, DataEntity.class, null);
        request.execute();
        return request;
    }

}
