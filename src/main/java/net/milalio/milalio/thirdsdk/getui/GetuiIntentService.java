/*
 * Receives callbacks from the push SDK and forwards message payloads and the client id to one
 * static listener. The listener must be set with setCallBack before events arrive. While it is
 * null, payloads are dropped and the client id is only logged. Both forwarded events carry source
 * type 1.
 */
package net.milalio.milalio.thirdsdk.getui;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiIntentService extends GTIntentService {
    private static final String TAG = GetuiIntentService.class.getSimpleName();
    /**
     * Static, so it is shared by every service instance; each setCallBack replaces the previous
     * listener, and null stops forwarding.
     */
    public static PushMsgReceiveCallBack callBack;

    public static void setCallBack(PushMsgReceiveCallBack callBack) {
        GetuiIntentService.callBack = callBack;
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        //透传消息的处理
        String appid = transmitMessage.getAppid();
        String taskid = transmitMessage.getTaskId();
        String messageid = transmitMessage.getMessageId();

        byte[] payload = transmitMessage.getPayload();
        String packageName = transmitMessage.getPkgName();
        String cid = transmitMessage.getClientId();
        // Sends feedback with code 90001 for this task and message id, whether or not a payload is
        // present.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
            // Bytes are decoded with the platform default charset.
            String data = new String(payload);
            if (callBack != null) {
                // The value 1 is the source type this service passes for every event it forwards.
                callBack.onMessageReceived(context, 1, data);
            }
        }
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + s);
        if (callBack != null) {
            callBack.onClientIdReceived(context, 1, s);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {//个推中这个展示消息是推送到在线的还是不在线的
        Log.d(TAG, "onReceiveOnlineState -> " + (b ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + gtCmdMessage);
    }

}
