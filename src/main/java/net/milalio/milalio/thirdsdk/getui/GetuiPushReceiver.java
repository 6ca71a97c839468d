/*
 * Receives push broadcasts and hands them to one static listener: action 10001 carries a byte
 * payload that becomes a String for onGetMsgData, and action 10002 carries a client id for
 * onGetClientID. Any other action is ignored.
 */
package net.milalio.milalio.thirdsdk.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GetuiPushReceiver extends BroadcastReceiver {

    /**
     * Shared by every receiver instance; while it is null, received data is logged but dropped.
     */
    public static GetuiCallback pushListener;

    public static void setPushListener(GetuiCallback l) {
        pushListener = l;
    }

    /* 接收透传推送*/
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                Log.i("PUSH", "MSGData....");
                // 获取透传消息
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String msg = new String(payload);
                    if (pushListener != null) pushListener.onGetMsgData(context, msg);
                }
                break;
            case 10002:
                // 获取ClientID
                String cid = bundle.getString("clientid");
                Log.i("PUSH", "收到 clientID:" + cid);
                if (pushListener != null) pushListener.onGetClientID(context, cid);
                break;

            default:
                break;
        }
    }

}
