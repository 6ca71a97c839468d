/*
 * Sends the IM module's permission-protected broadcasts under one action. Remote socket data is
 * tagged as message type 20 and local socket events as type 21, which ImBaseReceiver dispatches.
 */
package net.milalio.milalio.businese.msg.im.core;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.qpdstudio.logger.util.LogUtil;

import java.util.Arrays;

class BroadcastSender {
    private final static String tag = LogTags.tagOf(BroadcastSender.class.getSimpleName());

    /**
     * Packs the payload bytes and their msgType with the type-20 marker; data must be non-null,
     * because the log line builds a String from it.
     */
    static void sendRemoteMessage(Context context, int msgType, byte[] data) {
        Intent intent = new Intent("android.intent.action.im.receiver_action");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("key_remote_socket_msg_data", data);
        intent.putExtra("key_remote_socket_msg_type", msgType);
        intent.putExtra("key_message_type", 20);
        LogUtil.i(tag, "sendRemoteMessage intent dataArray=%s \n, dataStr = %s timeStamp=%d, pid=%d", Arrays.toString(data), new String(data), System.currentTimeMillis(), Process.myPid());
        // Only receivers holding this permission get the intent, and the stopped-packages flag set
        // above also lets it reach apps that have not been launched yet.
        context.sendBroadcast(intent, "android.intent.permission.im.receiver_permission");
    }

    static void sendLocalMessage(Context context, int msgWhat) {
        Intent intent = new Intent("android.intent.action.im.receiver_action");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("key_local_socket_msg", msgWhat);
        intent.putExtra("key_message_type", 21);
        LogUtil.i(tag, "sendLocalMessage intent msgWhat=%d , timeStamp=%d, pid=%d", msgWhat, System.currentTimeMillis(), Process.myPid());
        context.sendBroadcast(intent, "android.intent.permission.im.receiver_permission");
    }


}
