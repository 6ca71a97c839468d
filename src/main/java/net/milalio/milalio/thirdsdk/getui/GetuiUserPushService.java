package net.milalio.milalio.thirdsdk.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Getui's SDK runs its push connection in (given to PushManager.initialize).
 */
public class GetuiUserPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
