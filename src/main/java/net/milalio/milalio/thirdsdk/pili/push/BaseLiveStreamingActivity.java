/*
 * Sets up the window and creates the profile, camera and microphone settings in onCreate through
 * StreamingSettingsFactory. The subclass creates mediaStreamingManager from these settings. The
 * activity itself implements the SDK's state and session listeners. onStateChanged maps session
 * states onto four abstract hooks and an optional state label. Delayed work runs on one
 * main-thread handler, which onDestroy clears before the manager is destroyed.
 */
package net.milalio.milalio.thirdsdk.pili.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;

/**
 * Base of the screens that push a live stream: holds the streaming settings and the manager the
 * subclass creates, and turns the session's states into the subclass hooks. A dropped stream is
 * restarted while the network is up.
 */
public abstract class BaseLiveStreamingActivity extends BaseActivity
        implements StreamingStateChangedListener, StreamingSessionListener {
    private static final String TAG = "BaseLiveStreaming";
    private static final long RECONNECT_DELAY = 3000;

    protected MediaStreamingManager mediaStreamingManager;
    protected StreamingProfile streamingProfile;
    protected CameraStreamingSetting cameraStreamingSetting;
    protected MicrophoneStreamingSetting microphoneStreamingSetting;
    /**
     * Optional view that shows the current session state.
     */
    protected TextView infoTextView;
    /**
     * A main-looper handler for restarts. onDestroy clears all its callbacks, so none of them run
     * after the manager is destroyed.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Turns the camera between front and back.
     */
    protected final Runnable switchCameraRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns when no manager exists yet, or after onDestroy has cleared it.
            if (mediaStreamingManager == null) {
                return;
            }
            // Flips the recorded facing: back becomes front, anything else becomes back. The
            // setting changes only when switchCamera reports success, so it keeps matching the
            // real camera.
            CameraStreamingSetting.CAMERA_FACING_ID facing =
                    cameraStreamingSetting.getCameraFacingId() == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                            ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                            : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            if (mediaStreamingManager.switchCamera(facing)) {
                cameraStreamingSetting.setCameraFacingId(facing);
            }
        }
    };

    private final Runnable restartStreamingRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the runnable runs, because it may be posted with a delay, and by then
            // the activity may be finishing or the manager cleared.
            if (mediaStreamingManager != null && !isFinishing()) {
                mediaStreamingManager.startStreaming();
            }
        }
    };

    protected abstract void showLoading(boolean show);

    protected abstract void onStreamError();

    protected abstract void onStreamingDisconnected();

    protected abstract void onStreamingReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StreamingSettingsFactory.configureActivityWindow(this);
        streamingProfile = StreamingSettingsFactory.createStreamingProfile();
        cameraStreamingSetting = StreamingSettingsFactory.createCameraSetting();
        microphoneStreamingSetting = StreamingSettingsFactory.createMicrophoneSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending restarts and camera switches are dropped before the manager is destroyed and set
        // to null.
        handler.removeCallbacksAndMessages(null);
        if (mediaStreamingManager != null) {
            mediaStreamingManager.destroy();
            mediaStreamingManager = null;
        }
    }

    @Override
    public void onStateChanged(final StreamingState state, Object extra) {
        LogUtils.v(TAG, "streaming state: " + state);
        if (infoTextView != null) {
            infoTextView.setText(state.name());
        }
        switch (state) {
            // PREPARING and CONNECTING show loading. READY hides it and calls onStreamingReady,
            // STREAMING only hides it, and IOERROR hides it and calls onStreamError. DISCONNECTED
            // leaves loading as it is and hands over to the subclass, which can call
            // handleDisconnect. Other states only update the label.
            case PREPARING:
            case CONNECTING:
                showLoading(true);
                break;
            case READY:
                showLoading(false);
                onStreamingReady();
                break;
            case STREAMING:
                showLoading(false);
                break;
            case IOERROR:
                showLoading(false);
                onStreamError();
                break;
            case DISCONNECTED:
                onStreamingDisconnected();
                break;
            default:
                break;
        }
    }

    /**
     * The app restarts a dropped stream itself.
     */
    @Override
    public boolean onRestartStreamingHandled(int code) {
        // Removing first means repeated requests from the SDK leave only one queued restart.
        handler.removeCallbacks(restartStreamingRunnable);
        handler.post(restartStreamingRunnable);
        return true;
    }

    /**
     * Tries the stream again shortly while the network is up; otherwise shows loading until it
     * is.
     */
    protected void handleDisconnect() {
        // Any queued restart is cancelled first, so repeated disconnects leave one pending retry.
        // With a network, the retry runs after RECONNECT_DELAY, 3000 ms. Without one, nothing is
        // scheduled here, so a later call is needed to try again.
        handler.removeCallbacks(restartStreamingRunnable);
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            handler.postDelayed(restartStreamingRunnable, RECONNECT_DELAY);
        } else {
            showLoading(true);
        }
    }
}
