/*
 * Parses an upload request, stamps it with the call id, the callback and the fixed tag
 * "uploadImage", logs it at debug level and posts it on the default EventBus.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamUpload;
import com.qpdstudio.logger.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * upload
 */
public class HybridActionUpload extends HybridAction {
    private static final String TAG = HybridActionUpload.class.getSimpleName();

    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamUpload hybridParamUpload = mGson.fromJson(param, HybridParamUpload.class);
        hybridParamUpload.id = id;
        hybridParamUpload.callback = callback;
        hybridParamUpload.tagname = "uploadImage";

        // The message is built by string concatenation before LogUtil.d runs, so the param's
        // toString is called on every action whatever the log level.
        LogUtil.d(TAG, "onAction param = " + hybridParamUpload);
        EventBus.getDefault().post(hybridParamUpload);

    }
}
