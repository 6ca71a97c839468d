/*
 * Runs video downloads in the background and moves on to the next task in the shared
 * VideoDownloadQueue. When a task starts or completes, the queue is dequeued and startVideoTask is
 * called with that URL. During progress, if the bytes still to download are more than the free
 * storage, the service sets every video's state to 3. It then pauses the current download and
 * marks it 2, tells the queue's listener and shows a toast. A connectivity receiver pauses all
 * downloads and marks them 2 when the network is lost. onDestroy sets every state to 3 and stops
 * the downloader.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.liulishuo.filedownloader.BaseDownloadTask;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * 视频下载服务
 */
public class VideoDownloadService extends Service {

    private VideoDownloader downloader;
    private VideoDownloadQueue downloadNotifier;
    private NetworkReceiver receiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is used only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadNotifier = VideoDownloadQueue.getInstance();
        downloader = new VideoDownloader(this);
        // The listener is set before start so that no callback from the first task is missed.
        downloader.setListener(new VideoDownloader.DownloadListener() {
            @Override
            public void onStart(String id, String url, int type) {
                LogUtils.v("lcf", "onCompleted0");
                downloadNotifier.dequeue();
                downloadNotifier.startVideoTask(downloader, url);
                downloader.findRecordByKey(id);
            }

            @Override
            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes, int speed) {
                LogUtils.v("lcf", "downloading0");
                // For example, with totalBytes 500000000 and soFarBytes 100000000, the 400000000
                // bytes still needed are compared with the available storage. The branch runs when
                // they do not fit.
                if ((totalBytes - soFarBytes) > CacheUtils.getAvailableStorageSize()) {
                    downloadNotifier.dequeue();
                    downloadNotifier.setAllVideoStates(downloader, 3);
                    downloader.pause(task.getUrl());
                    downloader.updateState(task.getUrl(), 2);
                    if (downloadNotifier.getListener() != null) {
                        downloadNotifier.getListener().onRecordRemoved(task.getUrl());
                    }
                    ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.mine_video_cache_memory_not_enough));
                }
            }

            @Override
            public void onPaused(String s) {
            }

            @Override
            public void onCompleted(String id, String url) {
                LogUtils.v("hello", "onDownloadError0");
                downloadNotifier.dequeue();
                downloadNotifier.startVideoTask(downloader, url);
            }
        });
        // The receiver is registered only after the downloader has started, so a network-loss
        // broadcast always finds a running downloader.
        downloader.start();
        //网络状态改变
        IntentFilter filter = new IntentFilter();
        // The connectivity-change broadcast fires when the network is gained and when it is lost.
        // onReceive acts only on loss.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the downloader is set to null, so onReceive can no
        // longer reach the null reference.
        unregisterReceiver(receiver);
        downloadNotifier.setAllVideoStates(downloader, 3);
        downloader.stop();
        downloader = null;
    }

    //网络状态改变

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Regaining the network does not resume anything here. Paused tasks stay paused
                // until restarted elsewhere.
                downloader.pauseAll();
                downloadNotifier.setAllVideoStates(downloader, 2);
            }
        }
    }
}
