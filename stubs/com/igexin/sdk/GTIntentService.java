// Stand-in for Getui's GTIntentService: the app's push service; runs the intents PushManager sends it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clientId = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
            if (PushManager.ACTION_CLIENT_ID.equals(intent.getAction())) {
                onReceiveServicePid(this, Process.myPid());
                onReceiveClientId(this, clientId);
                // This stub reports the online state only as true, with each client id, whereas
                // the Getui SDK also reports going offline.
                onReceiveOnlineState(this, true);
            } else if (PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(PushManager.EXTRA_APP_ID),
                        intent.getStringExtra(PushManager.EXTRA_TASK_ID), intent.getStringExtra(PushManager.EXTRA_MESSAGE_ID),
                        intent.getByteArrayExtra(PushManager.EXTRA_PAYLOAD), getPackageName(), clientId));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /**
     * This stub never calls this, whereas the Getui SDK delivers command results here.
     */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
