/*
 * Receives the IM broadcasts and routes them by key_message_type: 20 goes to onRemoteMessage and
 * 21 to onLocalMessage, while a heart_beat action calls HeartBeatHelper.beat(). Subclasses
 * override the two hooks, which do nothing here.
 */
package net.milalio.milalio.businese.msg.im.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.qpdstudio.logger.util.LogUtil;

import net.milalio.milalio.businese.msg.im.HeartBeatHelper;

public class ImBaseReceiver extends BroadcastReceiver {
    private final static String tag = LogTags.tagOf(ImBaseReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收带有权限验证的 receiver_action 广播
        if (intent != null && intent.getAction().equalsIgnoreCase("android.intent.action.im.receiver_action")) {
            // A missing type yields -1, which matches neither branch, so such intents are only
            // logged and then dropped.
            int messageType = intent.getIntExtra("key_message_type", -1);
            LogUtil.i(tag, "onReceive with permission action=%s,  pid=%d , timeStamp=%d ,type = %d",
                    intent.getAction(), Process.myPid(), System.currentTimeMillis(), messageType);
            if (messageType == 20) {
                // Falls back to -999 if the type is absent; the byte array is null when its extra
                // is missing, so overrides must handle null.
                int msgType = intent.getIntExtra("key_remote_socket_msg_type", -999);
                byte[] dataArr = intent.getByteArrayExtra("key_remote_socket_msg_data");
                onRemoteMessage(context, msgType, dataArr);
            } else if (messageType == 21) {
                int socketMsgWhat = intent.getIntExtra("key_local_socket_msg", -1);
                onLocalMessage(context, socketMsgWhat);
            }
        }else if (intent != null && intent.getAction().equalsIgnoreCase("heart_beat")) {
            //心跳处理
            HeartBeatHelper.beat();
        }
    }

    protected void onLocalMessage(Context context, int msgWhat) {
    }

    protected void onRemoteMessage(Context context, int remoteMsgType, byte[] remoteData) {
    }
}
