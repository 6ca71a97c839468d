/*
 * Copies text supplied by the page to the system clipboard. It then posts the parsed
 * HybridParamCopy on the default EventBus with the request id, the callback name and a fixed tag.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamCopy;
import com.qpdstudio.logger.util.LogUtil;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.utils.ScreenUtils;

public class HybridActionCopy extends HybridAction {

    private static final String TAG = HybridActionCopy.class.getSimpleName();
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamCopy hybridParam = mGson.fromJson(param, HybridParamCopy.class);
        hybridParam.id = id;
        hybridParam.callback = callback;
        // This fixed tag overrides any tagname that came in the JSON.
        hybridParam.tagname = "addtoclipboard";
        LogUtil.d(TAG, " onAction param = %s", hybridParam);

        // The clipboard is written before the post, so the event goes out only after the copy has
        // been made.
        ScreenUtils.copyToClipboard(context, hybridParam.getContent());
        EventBus.getDefault().post(hybridParam);
    }
}
