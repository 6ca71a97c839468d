/*
 * Sends form parameters together with a map of named files through RequestManager.uploadRequest,
 * with the response typed as BaseEntity combined with the given entity class. Only the latest
 * request is kept, and send cancels the earlier one before starting another.
 */
package net.milalio.milalio.common;

import com.android.volley.Request;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.TypeUtils;

public class FileUploadRequest<T extends BaseEntity> {

    private Request request;
    private HashMap<String, String> params;
    private Map<String, File> files;
    private String url;
    private ResponseListener<T> callback;
    private Type entityType;

    public FileUploadRequest(String url, HashMap params, Map<String, File> files,
                             Class entityClass, ResponseListener callback) {
        this.params = params;
        this.files = files;
        this.url = url;
        this.callback = callback;
        this.entityType = entityClass;
    }

    /**
     * Builds a fresh parameter map for callers to pass as params, with id holding certId as
     * decimal text and certType holding type; for example 42 and "A" give id=42 and certType=A.
     */
    public static HashMap<String, String> buildCertParams(long certId, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(certId));
        params.put("certType", type);
        return params;
    }

    public Request send() {
        if (request != null) {
            request.cancel();
        }
        // The request is stored so a repeated send can cancel it first.
        request = RequestManager.getInstance().uploadRequest(url, params, files, callback, TypeUtils.newParameterizedType(BaseEntity.class, entityType));
        return request;
    }
}
