/*
 * Turns IM commands into Intents for ImService, each tagged by KEY_OP_TYPE: 1 starts a socket, 2
 * disconnects, 3 shuts down and 4 sends remote data. A single lazily built instance keeps the
 * application context and delivers each command through startService.
 */
package net.milalio.milalio.businese.msg.im.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import net.milalio.milalio.app.MilalioApp;

public class ImServiceController {

    private ActivityManager activityManager;

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    private static ImServiceController instance;
    private Context context;

    /**
     * Keeps the application context so the singleton does not hold an Activity; the
     * ActivityManager comes from MilalioApp, not from this argument.
     */
    private ImServiceController(Context context) {
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) MilalioApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);

    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore the context
     * passed in.
     */
    public static synchronized ImServiceController getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ImServiceController(context);
        }
        return instance;
    }

    public void startSocket(long socketId,String ip, int port) {
        Intent intent = buildIntent(1);
        intent.putExtra("key_str_ip", ip);
        // Stored as an int extra, so ImService must read it with an int getter.
        intent.putExtra("key_str_port", port);
        intent.putExtra("KEY_START_SOCKET_ID", socketId);
        context.startService(intent);
    }

    public void disconnect() {
        Intent intent = buildIntent(2);
        context.startService(intent);
    }

    public void shutdown() {
        Intent intent = buildIntent(3);
        context.startService(intent);

    }

    public void sendRemoteData(byte[] data) {
        Intent intent = buildIntent(4);
        intent.putExtra("key_remote_socket_msg_data", data);
        context.startService(intent);
    }


    private Intent buildIntent(int opType) {
        Intent intent = new Intent(context, ImService.class);
        intent.putExtra("KEY_OP_TYPE", opType);
        return intent;
    }


}
