/*
 * Receives push-service callbacks through GetuiCallback. When a client ID arrives it is recorded
 * in UmsAgent, in preferences under "clientId" and in CommonParams, then bound on the server for
 * accounts that are not new visitors. When a message payload arrives it is parsed as a Notice and
 * handed to MsgManager. Both callbacks first initialise PomeloManager with the application and
 * create the Gson if needed, so neither relies on the other having run first.
 */
package net.milalio.milalio.msg.getui;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.milalio.im.pomelo.PomeloManager;
import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.MsgManager;
import net.milalio.milalio.businese.msg.entity.Notice;
import net.milalio.milalio.thirdsdk.getui.GetuiCallback;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;

public class PushMsgeReceiverImpl implements GetuiCallback {

    /**
     * Created by whichever callback runs first and reused after that.
     */
    private Gson mGson;

    @Override
    public void onGetClientID(Context context, String clientId) {
        PomeloManager.getInstance().init(MilalioApp.getInstance());
        if (mGson == null) {
            mGson = new Gson();
        }
        LogUtils.i("PUSH", "收到了个推ID的回调");
        UmsAgent.setClientId(context, clientId);
        SpUtils.putString(context, "clientId", clientId);

        // Putting the ID into CommonParams makes it available to requests built from the common
        // parameters.
        CommonParams.getInstance().setClientId(clientId);
        // New visitors skip the bind. Both response handlers are empty, so a failed bind is
        // neither retried nor reported.
        if (!AccountUtil.isNewVisitor()) {
            GroupApi.getInstance().bindClientId(clientId, new ResponseListener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {

                }

                @Override
                public void onErrorResponse(VolleyError e) {

                }
            });
        }
    }

    @Override
    public void onGetMsgData(Context context, String data) {
        PomeloManager.getInstance().init(MilalioApp.getInstance());
        if (mGson == null) {
            mGson = new Gson();
        }
        LogUtils.i("PUSH", "收到了MsgData");
        try {
            // Any exception from parsing or from dispatching the Notice lands in the catch below.
            Notice notice = mGson.fromJson(data, Notice.class);
            MsgManager.getInstance().onNoticeReceive(notice);
        } catch (Exception e) {
            e.printStackTrace();
            // The raw payload is reported to UmsAgent with 0, true and "-1", after every literal
            // "/n" and "--" sequence is removed from it.
            UmsAgent.onPushEvent(0, true, data.replaceAll("/n", "").replaceAll("--", ""), "-1");
        }
    }
}
