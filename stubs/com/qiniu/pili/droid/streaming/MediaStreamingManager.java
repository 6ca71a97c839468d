// Stand-in for PLDroidMediaStreaming's MediaStreamingManager: no camera, encoder or publishing here; it reports the session states the app waits for (PREPARING, READY, then STREAMING once started with a stream, SHUTDOWN, or IOERROR without a stream) on the main thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * startStreaming reports CONNECTING and then STREAMING at once, unlike the library, which first
 * connects to the server; switchCamera only returns whether prepare ran, and the session listener
 * is kept but never called. Each state is posted to the main thread and goes to whichever listener
 * is set when the post runs, so states posted just before destroy are dropped.
 */
public class MediaStreamingManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private boolean prepared;
    private boolean resumed;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, View preview, AVCodecType codecType) {
    }

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        return prepare(profile);
    }

    public boolean prepare(StreamingProfile profile) {
        this.profile = profile;
        prepared = true;
        report(StreamingState.PREPARING);
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        resumed = true;
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        resumed = false;
        stopStreaming();
    }

    public void destroy() {
        pause();
        prepared = false;
        stateListener = null;
        sessionListener = null;
    }

    /**
     * Switches the preview to the given camera; possible once prepared.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return prepared;
    }

    public boolean startStreaming() {
        if (!resumed || streaming) {
            return false;
        }
        if (profile == null || profile.getStream() == null) {
            report(StreamingState.IOERROR);
            return false;
        }
        streaming = true;
        report(StreamingState.CONNECTING);
        report(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    private void report(final StreamingState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, null);
                }
            }
        });
    }
}
