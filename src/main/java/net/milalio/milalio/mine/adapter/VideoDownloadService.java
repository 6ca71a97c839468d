/*
 * Runs the video downloader as a started service: the download helper lives exactly as long as the
 * service. On create it takes the shared task manager, gives the helper a listener tied to this
 * service, starts it, and registers for connectivity broadcasts. Losing the network pauses the
 * helper and dispatches it to the manager with code 2. On destroy the receiver is unregistered,
 * the helper is dispatched with code 3, and then it is released.
 */
package net.milalio.milalio.mine.adapter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.video.download.DownloadStatusHelper;

public class VideoDownloadService extends Service {


    DownloadStatusHelper downloader;
    DownloadTaskManager taskManager;
    private ConnectivityReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only through start calls.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskManager = DownloadTaskManager.getInstance();
        downloader = new DownloadStatusHelper(this);
        downloader.setDownloadListener(new DownloadListener(this));
        downloader.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        // This registration lasts until onDestroy, which must unregister the same receiver
        // instance.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The dispatch runs before release and before the field is cleared, so the manager still
        // gets a live helper.
        taskManager.dispatch(downloader, 3);
        downloader.release();
        downloader = null;
    }

    /**
     * Pauses the downloads when the network connection is lost.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a disconnected state acts here; a broadcast that reports a reconnect leaves
            // downloads paused.
            if (!NetworkUtils.isConnected(context)) {
                downloader.pause();
                taskManager.dispatch(downloader, 2);
            }
        }
    }
}
