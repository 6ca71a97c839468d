/*
 * Reads and sets the user's push notification switch on the server. The class extends ApiConfig so
 * that BASE_URL can be used without qualification. The single instance is created lazily inside a
 * lock on the class.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.PushStatusEntity;

/**
 * 推送设置相关api
 */

public class PushSettingApi extends ApiConfig {
    
    private static final String switchUrl = BASE_URL + "/users/pushes/switchs/set";

    private static final String statusUrl = BASE_URL + "/users/pushes/status/get";

    private static PushSettingApi instance;

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private PushSettingApi() {
    }


    public static PushSettingApi getInstance() {
        if (instance == null) {
            synchronized (PushSettingApi.class) {
                if (instance == null) {
                    instance = new PushSettingApi();
                }
            }
        }
        return instance;
    }


    /**
     * 设置推送开关
     */
    public EntityRequest setPushSwitch(int status, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("status", String.valueOf(status));
        EntityRequest request = new EntityRequest<>(switchUrl, params, DataEntity.class, listener);

        request.execute();
        return request;
    }


    /**
     * 获取推送开关状态
     */
    public EntityRequest getPushStatus(ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // Sends only the common params; the reply is parsed as a PushStatusEntity.
        EntityRequest request = new EntityRequest<>(statusUrl, params, PushStatusEntity.class, listener);
        request.execute();
        return request;
    }
}
