/*
 * Loads unread messages through UnreadMsgStore and replies through a callback. The request id and
 * callback name are set first, and the event is posted only when the Consumer receives the list,
 * with that list serialized to JSON in data. If the store never calls the Consumer, nothing is
 * posted.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamMsgCount;
import com.qpdstudio.logger.util.LogUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.businese.msg.impl.UnreadMsgStore;
import net.milalio.milalio.entity.WebUnreadMsgEntity;

public class HybridActionMsgCount extends HybridAction {

    private static final String TAG = HybridActionMsgCount.class.getSimpleName();
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        // Declared final so that the anonymous Consumer below can capture it and fill it in.
        final HybridParamMsgCount hybridParam = new HybridParamMsgCount();
        hybridParam.id = id;
        hybridParam.callback = callback;

        new UnreadMsgStore().loadUnreadMessages(new Consumer<List<WebUnreadMsgEntity>>() {
            @Override
            public void accept(List<WebUnreadMsgEntity> webUnreadMsgEntities) throws Exception {
                LogUtil.i(TAG, "HybridActionMsgCount onAction list = %s, newdata = %s",
                        Arrays.toString(webUnreadMsgEntities.toArray()), HybridAction.mGson.toJson(webUnreadMsgEntities));
                // data holds the list as a JSON string; for example, an empty list becomes "[]".
                hybridParam.data = HybridAction.mGson.toJson(webUnreadMsgEntities);
                EventBus.getDefault().post(hybridParam);
            }
        });
    }
}
