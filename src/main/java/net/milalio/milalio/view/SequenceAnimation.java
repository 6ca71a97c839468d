/*
 * Plays frames by reposting one Runnable on the ImageView every 50 ms, and each run shows the next
 * frame and schedules itself again. The running flag and the removed callback together end the
 * chain. start() always calls stop() first, so a second start never adds a parallel chain. A
 * one-shot sequence ends after its last frame and tells the listener, while a looping one wraps
 * back to the first frame.
 */
package net.milalio.milalio.view;

import android.widget.ImageView;

/**
 * Plays a sequence of drawable frames on an ImageView, looping unless set to one shot.
 */
public class SequenceAnimation {
    private static final long FRAME_DURATION = 50;

    public interface AnimationListener {
        /**
         * Called when a one-shot sequence has shown its last frame.
         */
        void onAnimationEnd();
    }

    private final ImageView imageView;
    private final int[] frameIds;
    private boolean oneshot;
    private boolean running;
    private int index;
    private AnimationListener listener;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Past the last frame, where index equals the length, a one-shot ends here with its
            // last frame still on screen, and a looping sequence restarts at frame 0.
            if (index >= frameIds.length) {
                if (oneshot) {
                    running = false;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    return;
                }
                index = 0;
            }
            imageView.setImageResource(frameIds[index++]);
            imageView.postDelayed(this, FRAME_DURATION);
        }
    };

    public SequenceAnimation(ImageView imageView, int[] frameIds) {
        this.imageView = imageView;
        this.frameIds = frameIds;
    }

    public void setOneshot(boolean oneshot) {
        this.oneshot = oneshot;
    }

    public void setAnimationListerner(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        if (frameIds == null || frameIds.length == 0) {
            return;
        }
        running = true;
        index = 0;
        nextFrame.run();
    }

    public void stop() {
        running = false;
        imageView.removeCallbacks(nextFrame);
    }
}
