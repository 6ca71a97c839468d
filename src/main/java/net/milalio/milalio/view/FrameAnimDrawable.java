/*
 * Plays a frame animation from either resource ids or file paths while holding only one decoded
 * bitmap at a time. An init method sets the frame source and works out the run length from the
 * frame rate; start then drives a linear ValueAnimator over the frame indices, and each value
 * decodes that frame, recycles the previous bitmap and redraws. draw scales the current bitmap
 * into the drawable's bounds. Calling an init method again stops any running animation and shows
 * frame 0 of the new source.
 */
package net.milalio.milalio.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Frame animation drawn from resource ids or image files; only the frame on screen is decoded.
 */
public class FrameAnimDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    /**
     * Only one of resIds and paths is set at a time; each init method clears the other, and
     * invalidate picks its decoder from whichever is non-null.
     */
    private int[] resIds;
    private String[] paths;
    private Resources resources;
    private int frameCount;
    /**
     * -1 means no frame shown yet, so the first request for frame 0 is not skipped as a repeat.
     */
    private int currentFrame = -1;
    /**
     * The only decoded frame held; it is recycled when the next frame replaces it.
     */
    private Bitmap bitmap;
    private long duration;
    private int repeatCount;
    private ValueAnimator animator;
    private Animator.AnimatorListener animListener;

    public void initById(int fps, int[] resIds, Resources resources) {
        this.resIds = resIds;
        this.paths = null;
        init(fps, resIds == null ? 0 : resIds.length, resources);
    }

    public void initByPath(int fps, String[] paths, Resources resources) {
        this.paths = paths;
        this.resIds = null;
        init(fps, paths == null ? 0 : paths.length, resources);
    }

    private void init(int fps, int count, Resources resources) {
        // Stopping first keeps an old animator from driving frame indices that belong to the
        // previous source.
        stop();
        this.resources = resources;
        this.frameCount = count;
        // Frames times 1000 divided by fps: 24 frames at 12 fps gives 2000 ms. A zero or negative
        // fps gives 0.
        this.duration = fps > 0 ? count * 1000L / fps : 0;
        currentFrame = -1;
        invalidate(0);
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Duration of one run through all frames, in milliseconds.
     */
    public void setDuration(float duration) {
        // The fraction is dropped by the cast. Any later init call overwrites this value with the
        // one it derives from the frame rate, so this must be called after init.
        this.duration = (long) duration;
    }

    /**
     * Extra runs after the first; a negative count repeats forever.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setAnimListener(Animator.AnimatorListener listener) {
        this.animListener = listener;
    }

    /**
     * Shows the given frame.
     */
    public void invalidate(int frame) {
        // The animator reports the same index many times in a row; skipping the frame already
        // shown means those updates decode nothing.
        if (frame < 0 || frame >= frameCount || frame == currentFrame) {
            return;
        }
        Bitmap next = null;
        // A zero resource id or a null path counts as a missing frame.
        if (resIds != null && resIds[frame] != 0) {
            next = BitmapFactory.decodeResource(resources, resIds[frame]);
        } else if (paths != null && paths[frame] != null) {
            next = BitmapFactory.decodeFile(paths[frame]);
        }
        // If decoding fails, the old bitmap stays on screen and currentFrame is unchanged, so a
        // later call for the same frame tries again.
        if (next == null) {
            return;
        }
        // Recycling the old bitmap before it is replaced keeps at most one frame's pixels in
        // memory.
        if (bitmap != null && bitmap != next) {
            bitmap.recycle();
        }
        bitmap = next;
        currentFrame = frame;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (frameCount == 0) {
            return;
        }
        stop();
        // With 10 frames the linear value passes 0 through 9 over one run.
        animator = ValueAnimator.ofInt(0, frameCount - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate((Integer) animation.getAnimatedValue());
            }
        });
        // The outside listener is attached to each new animator only.
        if (animListener != null) {
            animator.addListener(animListener);
        }
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            // Listeners are removed before cancel, so the outside listener gets no cancel or end
            // callback when the animation is stopped here.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is never drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size until a frame has been decoded.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
