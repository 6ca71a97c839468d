/*
 * Implements a player-control overlay that attaches to an anchor view, shows itself on touch,
 * hides after a timeout and keeps a progress bar and time labels in sync with a
 * MediaPlayerControl. A main-thread Handler drives everything timed: message 1 hides the overlay,
 * and message 2 refreshes progress and reschedules itself while the overlay is showing and no seek
 * is running. Touches go through onTouchEvent into a GestureDetector, where taps toggle the
 * overlay and scrolls become either seek or volume gestures. gestureMode locks a touch sequence to
 * one gesture until the finger lifts. Subclasses supply the content view, time labels, play button
 * and the seek and volume hooks.
 */
package net.milalio.milalio.widget.mediaview.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.heaven7.core.util.Logger;
import com.pili.pldroid.player.IMediaController;

import net.milalio.milalio.widget.mediaview.util.MediaTimeFormatter;

public abstract class ControllerBaseView extends FrameLayout implements IMediaController {

    protected MediaPlayerControl player;
    protected boolean showing;
    protected boolean seeking;
    /**
     * Static, so the change setAnchorView makes applies to every controller instance; it is also
     * the delay used for the auto-hide message.
     */
    protected static int timeoutMillis = 3000;
    protected ViewGroup anchor;
    protected ProgressBar progressBar;
    protected long duration;
    protected AudioManager audioManager;
    /**
     * Requested Activity orientation constant; -1 until setScreenState is called.
     */
    private int screenState;
    protected GestureDetector gestureDetector;
    /**
     * Set from outside through setPlaybackState; hideController does nothing while it is false.
     */
    private boolean playbackState;

    public ControllerBaseView(Context context) {
        super(context);
        initController();
    }

    public ControllerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a player the event is not consumed, so touches pass to the views beneath.
        if (player != null) {
            Logger.d("PLMediaController", "onTouchEvent", " MotionEvent = " + event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // portrait is true only after toggleScreenOrientation has switched into
                    // landscape, so this sync runs only in that state.
                    if (portrait) {
                        onProgressUpdate(player.getCurrentPosition(), player.getDuration());
                    }
                    break;
                }
                // With no break, a lift falls through into the ACTION_CANCEL block, so it both
                // shows the overlay and clears gestureMode.
                case MotionEvent.ACTION_UP: {
                    show();
                }
                case MotionEvent.ACTION_CANCEL: {
                    if (gestureMode == 1) {
                        if (tapEnabled) {
                        }
                    } else if (gestureMode == 2) {
                        if (volumeEnabled) {
                        }
                    } else if (gestureMode == 3) {
                        // A horizontal seek gesture ends here, and the subclass gets its chance to
                        // apply the seek gathered during onSeekScroll.
                        if (seekEnabled) {
                            onSeekEnd();
                        }
                        gestureMode = 0;
                    }
                    // Cleared on every lift or cancel so the next touch sequence can start any
                    // gesture.
                    gestureMode = 0;
                }
                default:
                    break;
            }

            // Fed after the switch, so on ACTION_UP the overlay is already shown and gestureMode
            // is already 0 when onSingleTapUp runs, and toggleController then takes its hide
            // branch.
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }

            // Consuming every event keeps the rest of the sequence coming to this view.
            return true;
        }
        return false;
    }

    private volatile boolean portrait = false;
    private volatile boolean tapEnabled = true;
    private volatile boolean volumeEnabled = true;
    private volatile boolean seekEnabled = true;
    /**
     * 0 means no gesture, 2 volume and 3 seek; onScroll sets it and the end of the touch resets
     * it.
     */
    private volatile int gestureMode = 0;

    /**
     * Called from both constructors; creates the gesture detector whose callbacks read the gesture
     * flags above.
     */
    private void initController() {
        screenState = -1;
        audioManager = (AudioManager) this.getContext().getSystemService(
                Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps are ignored while a scroll gesture owns the sequence.
                if (gestureMode == 0) {
                    toggleController();
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX,
                    float distanceY) {
                if (portrait) {
                    if (event == null || event2 == null)
                        return false;
                    float mOldX = event.getX();
                    // leng is the length of this scroll step; distance_y becomes the vertical
                    // share of it, the sine of the step's angle from horizontal.
                    double leng = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
                    double distance_y = 0;
                    int windowWidth = getMeasuredWidth();

                    // Example: distanceX 10 and distanceY 5 give leng about 11.18 and distance_y
                    // about 0.447, which is below π/4 (about 0.785), so the step is handled as a
                    // seek.
                    distance_y = Math.abs(distanceY / leng);
                    // 横向滑动快进快退
                    if (!((double) distance_y > Math.PI / 4)) {
                        if (seekEnabled) {
                            // Starts or continues a seek only; a sequence already locked to volume
                            // skips this.
                            if (gestureMode == 0 || gestureMode == 3) {
                                gestureMode = 3;
                                if (!isShowing())
                                    show();
                                float width = getMeasuredWidth();
                                // Before the first layout the measured width is 0, so the window
                                // width is used instead; this cast requires the context to be an
                                // Activity.
                                if (width <= 0) {
                                    width = MediaTimeFormatter.getScreenWidth(((Activity) getContext()).getWindow());
                                }
                                // GestureDetector reports distance as previous minus current
                                // position, so negating it makes a rightward drag positive.
                                onSeekScroll(-distanceX, width);
                            }

                        }

                    }

                    // 纵向滑动：屏幕右半边调节音量
                    else if ((double) distance_y > Math.PI / 4) {
                        // mOldX comes from the sequence's down event, so the side of the screen is
                        // fixed by where the finger started.
                        if (mOldX > (windowWidth / 2)) {
                            if (volumeEnabled) {
                                if (gestureMode == 0 || gestureMode == 2) {
                                    gestureMode = 2;
                                    if (!isShowing()) show();
                                    onGestureStart();
                                    AudioManager audioManager = (AudioManager) getContext().getSystemService(
                                            Context.AUDIO_SERVICE);
                                    float height = getMeasuredHeight();
                                    if (height <= 0) {
                                        height = MediaTimeFormatter.getScreenHeight(((Activity) getContext()).getWindow());
                                    }
                                    // The subclass receives a quarter of the height as the scale
                                    // for this drag.
                                    onVolumeScroll(distanceY, height / 4, audioManager);
                                }

                            }
                        }

                    }
                }
                // The result does not matter to onTouchEvent, which consumes events regardless.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

        });
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Syncs the play button with the new player's state at once.
        updatePlayButton();
    }


    @Override
    public void show() {
        show(timeoutMillis);
    }

    /**
     * Shows the controller and schedules hiding it after {@code timeout} ms;
     * a timeout of 0 keeps it on screen.
     */
    @Override
    public void show(int timeout) {
        // Without an anchor the view is not made visible, but the refresh and hide messages below
        // are still sent.
        if (!showing && anchor != null) {
            setVisibility(View.VISIBLE);
            showing = true;
        }
        updatePlayButton();

        onControllerShown();
        // Starts the refresh loop immediately; each tick then schedules the next.
        handler.sendEmptyMessage(2);

        // The hide message is obtained before the queue is cleared; removeMessages drops only
        // queued messages, so the new one survives and replaces any earlier pending hide.
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        // A timeout of 0 leaves no hide pending, so the overlay stays until it is toggled.
        if (timeout != 0) {
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public void hide() {
    }

    public void hideController() {
        // Does nothing unless playbackState is true; removing message 2 ends the refresh loop,
        // while a pending hide message stays queued.
        if (showing && playbackState) {
            setVisibility(View.GONE);
            try {
                handler.removeMessages(2);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setAnchorView(View view) {
        try {
            // A view that is not a ViewGroup makes the cast throw, and anchor keeps its previous
            // value.
            anchor = (ViewGroup) view;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MediaController",
                    "MediaController setAnchorView view is not viewGroup---");
        }

        if (anchor == null) {
            // With no anchor the shared timeout drops to 0, so later show() calls schedule no
            // hide.
            timeoutMillis = 0;
        }
        Log.d("MediaController", "MediaController setAnchorView mAnchor = " + anchor);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Clears earlier content so repeated calls do not stack copies of the content view.
        removeAllViews();
        View mControllerView = getContentView();

        addView(mControllerView, frameParams);

        // Moves this view from any current parent into the anchor at full width and wrapped
        // height; showing is set without changing visibility.
        if (!showing && anchor != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }

            anchor.addView(this, params);
            showing = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending hide, refresh and seek messages so none of them run against a detached
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // 1: hide the controller, 2: refresh the progress every second
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideController();
                    break;
                case 2:
                    long pos = refreshProgress();
                    // The loop continues only while showing and not seeking; the seeking code
                    // restarts it by sending message 2.
                    if (!seeking && showing) {
                        msg = handler.obtainMessage(2);
                        // Aligns the next tick to the next whole second of playback: position
                        // 12345 ms gives a delay of 655 ms, landing near 13000 ms.
                        handler.sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePlayButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private long refreshProgress() {
        long position = 0;

        // While seeking, 0 is returned and the bar is left alone, so the user's drag is not
        // overwritten.
        if (player == null || seeking) {
            return position;
        }

        position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // Progress uses a 0–1000 scale: position 30000 of duration 120000 gives 250. It is
                // skipped while duration is 0 or less, which avoids dividing by zero.
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            // A buffer percentage of 0–100 times 10 fits the same 0–1000 scale.
            progressBar.setSecondaryProgress(percent * 10);
        }

        // 计算进度跟新UI
        this.duration = duration;

        String positionString = MediaTimeFormatter.formatTime(position);
        String durationString = MediaTimeFormatter.formatTime(duration);
        setTimes(positionString, durationString);

        return position;
    }

    public void toggleController() {
        if (isShowing()) {
            hideController();
        } else {
            // Needs a player; when paused the overlay stays up with no timeout, and when playing
            // it auto-hides.
            if (!player.isPlaying()) {
                show(0);
            } else {
                show();
            }
        }
    }

    protected abstract void updatePlayButton();

    protected abstract View getContentView();

    protected abstract void setTimes(String position, String duration);

    protected void onControllerShown() {
    };

    protected void onGestureStart() {

    }

    protected void onProgressUpdate(long position, long duration) {

    }

    protected void onVolumeScroll(float distanceY, float height, AudioManager audioManager) {
    }

    protected void onSeekEnd() {
    }

    protected void onSeekScroll(float distance, float width) {
    }

    public int getScreenState() {
        return screenState;
    }

    public void setScreenState(int screenState) {
        // The context must be an Activity; the value is applied as its requested orientation right
        // away.
        this.screenState = screenState;
        ((Activity) getContext()).setRequestedOrientation(this.screenState);
    }

    public void toggleScreenOrientation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            // Read before the switch, so portrait ends up true exactly when the new orientation is
            // landscape, and the touch gestures gated on it follow that.
            portrait = !isLandscape();

            // Flips between the two: landscape becomes portrait, and any other requested
            // orientation becomes landscape.
            int screenState = !portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setScreenState(screenState);
        }

    }

    public boolean isLandscape() {
        // Checks the requested orientation, not the current display, and needs an Activity
        // context.
        return ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void setPlaybackState(boolean isPlaying) {
        playbackState = isPlaying;
    }
}
