/*
 * Wraps a texture-backed stream player that sets its playback options, pauses when the network
 * drops and retries after errors it treats as recoverable. Every constructor sets the aspect
 * ratio, installs the error listener and builds a network receiver. That receiver is registered
 * only between onActivityResumed and onActivityPaused. A recoverable error calls reconnect, which
 * posts one delayed message. The handler then waits again while the device is offline, or asks the
 * OnReconnectListener to restart the stream once a connection exists. setLiveStreamingAvailable
 * applies the options and starts DNS caching, and release stops both the cache service and
 * playback.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.net.UnknownHostException;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.widget.mediaview.util.NetReceiver;

/**
 * @description:播放直播视频view
 */

public class LivePlayVideoView extends PLVideoTextureView {

    /**
     * Owner callback that restarts the stream; when it is null, a retry made while online does
     * nothing.
     */
    private OnReconnectListener reconnectListener;
    private NetReceiver netReceiver;
    private NetReceiver.NetChangeListener netStateListener;


    /**
     * Bound to the main looper, so retries run on the UI thread. Only message 1 is handled. While
     * paused, the retry is dropped and logged. Offline, it calls reconnect again and so waits
     * another 500 ms. Online, it hands off to the listener. With no network, this loop repeats
     * every 500 ms until connectivity returns or the activity pauses.
     */
    protected Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isActivityPaused) {
                    Log.i("LivePlayVideoView", "mIsActivityPaused---reconnect erro");
                } else {
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        reconnect();
                    } else {
                        if (reconnectListener != null) {
                            reconnectListener.onReconnect();
                        }
                    }
                }
            }
        }
    };

    public LivePlayVideoView(Context context) {
        super(context);
        initPlayer();
    }

    public LivePlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public LivePlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    public void setOnReconnectListener(OnReconnectListener listener) {
        reconnectListener = listener;
    }

    public void setLiveStreamingAvailable(boolean isLive) {
        try {
            // An UnknownHostException here is only printed, and the options below are still
            // applied.
            PLNetworkManager.getInstance().startDnsCacheService(getContext(), getContext().getResources().getStringArray(R.array.default_playback_domain));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // Builds fresh options on each call. Example: isLive true sets live-streaming 1 and
        // delay-optimization 1, while false sets live-streaming 0 and leaves delay-optimization
        // unset.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // Applies the same 10000 ms limit to waiting for a single frame.
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("live-streaming", isLive ? 1 : 0);
        if (isLive) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", 0);
        // don't start playing automatically once prepared
        options.setInteger("start-on-prepared", 0);
        setAVOptions(options);
    }


    /**
     * Shared by all three constructors, so every instance gets the error listener and receiver
     * objects, but the receiver is not registered here.
     */
    private void initPlayer() {
        setDisplayAspectRatio(2);
        setOnErrorListener(errorListener);
        initNetReceiver();
    }


    private void initNetReceiver() {
        netReceiver = new NetReceiver();

        // NET_NO and NET_UNKNOWN pause playback, and other states are ignored, so nothing here
        // restarts playback when the network comes back.
        netStateListener = new NetReceiver.NetChangeListener() {
            @Override
            public void onNetChanged(Context context, NetReceiver.NetInfo info) {
                switch (info) {
                    case NET_NO:
                    case NET_UNKNOWN:
                        pause();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Starts true, so any retry that fires before the first onActivityResumed is dropped.
     */
    private boolean isActivityPaused = true;

    /**
     * Sets the flag after pausing so that pending retry messages are ignored. Unregistering throws
     * if the receiver was never registered, and that case is caught and only logged.
     */
    public void onActivityPaused() {
        pause();
        isActivityPaused = true;
        // Unregister network receiver
        try {
            netReceiver.removeListener(netStateListener);
            netReceiver.unregister(getContext());
        } catch (Exception e) {
            Log.d("android_video_player", "Receiver not registered");
        }
    }

    public void onActivityResumed() {
        // Cleared before start so that later retries are acted on; the receiver is registered
        // afterwards.
        isActivityPaused = false;
        //开始播放
        start();
        // Register network receiver
        netReceiver.register(getContext());
        netReceiver.addListener(netStateListener);
    }

    /**
     * Stops the DNS cache service started in setLiveStreamingAvailable, then ends playback.
     */
    public void release() {
        PLNetworkManager.getInstance().stopDnsCacheService(getContext());
        stopPlayback();
    }


    private void reconnect() {
        logStatus(getContext().getString(R.string.connecting));
        // Removing every pending callback and message first collapses a burst of errors into one
        // retry, which always fires 500 ms after the latest call.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * Retries only for codes -110, -11, -5, -2001 and -2002; every other code is logged and not
     * retried. Returning true in all cases tells the player the error has been consumed.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int error) {
            boolean needReconnect = false;
            switch (error) {
                case -2:
                    logStatus("Invalid URL !");
                    break;
                case -875574520:
                    logStatus("404 resource not found !");
                    break;
                case -111:
                    logStatus("Connection refused !");
                    break;
                case -110:
                    logStatus("Connection timeout !");
                    needReconnect = true;
                    break;
                case -541478725:
                    logStatus("Empty playlist !");
                    break;
                case -11:
                    logStatus("Stream disconnected !");
                    needReconnect = true;
                    break;
                case -5:
                    logStatus("Network IO Error !");
                    needReconnect = true;
                    break;
                case -825242872:
                    logStatus("Unauthorized Error !");
                    break;
                case -2001:
                    logStatus("Prepare timeout !");
                    needReconnect = true;
                    break;
                case -2002:
                    logStatus("Read frame timeout !");
                    needReconnect = true;
                    break;
                // Nothing is logged inside the switch for -1, but the general error message below
                // is still written.
                case -1:
                    break;
                default:
                    logStatus("unknown error !");
                    break;
            }
            if (needReconnect) {
                LivePlayVideoView.this.reconnect();
            } else {
                logStatus("播放器出错了");
            }
            // Return true means the error has been handled
            return true;
        }
    };

    private void logStatus(String s) {
        LogUtils.i("livePlayView", s);
    }

    public interface OnReconnectListener {
        void onReconnect();
    }
}
