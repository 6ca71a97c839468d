/*
 * Lets a full-screen zoomable image be dragged vertically to dismiss it. While the image sits at
 * its base fit scale and the finger has moved vertically past the touch slop, the touch listener
 * records an offset, a fading black background alpha and a shrink factor. onDraw applies these
 * before the image itself draws. On release, a mostly vertical drag of at least the dismiss
 * distance calls the listener's onDismiss, and any other drag runs a short animation back to full
 * alpha, zero offset and scale 1. The layout listener must capture the base scale first, because
 * touches are ignored until the view is ready and at that scale.
 */
package net.milalio.milalio.widget.photoviewer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import net.milalio.milalio.utils.DensityUtils;

class DragPhotoView extends SubsamplingScaleImageView {

    private static final String TAG = DragPhotoView.class.getSimpleName();
    /**
     * Floor for the background alpha during a drag, so the backdrop never fades out completely.
     */
    private final int minAlpha = 50;
    /**
     * Floor for the shrink factor, reached once the finger has moved half the view height.
     */
    private final float minScale = 0.5f;
    /**
     * 基准缩放比例
     */
    private float baseScale;
    private Paint backgroundPaint;
    private float downX;
    private float downY;
    private float dragX;
    private float dragY;
    private boolean dragging;
    private DragListener eventListener;
    private ValueAnimator restoreAnimator;
    private int alpha;
    private float dragScale;
    /**
     * Cleared when a long click was handled or a second finger joins before a drag, so later moves
     * in the same gesture start no drag.
     */
    private boolean canDrag;

    private final int touchSlop;
    /**
     * 100dp; it is both the dismiss threshold and the distance at which the fade reaches its
     * floor.
     */
    private final int dismissDistance;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dismissDistance = DensityUtils.dpToPx(100.0);
        alpha = 255;
        dragScale = 1f;
        setupListeners(context);
    }

    private void setupListeners(final Context context) {
        setDebug(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Captures once the scale the image settles on after layout; later, any other
                // scale counts as user zoom, and touches are left to the image's own panning.
                if (isReady() && baseScale <= 0 && getScale() > 0) {
                    baseScale = getScale();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                if (!dragging) {
                    if (eventListener != null) handled = eventListener.onLongClick(v);
                }
                // A handled long click blocks dragging for the rest of the gesture, while an
                // unhandled one, or one during a drag, keeps it allowed.
                canDrag = !handled;
                return handled;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isAnimating()) {
                    return true; // Ignore inputs while animating.
                }


                // Returning dragging rather than false keeps consuming the gesture if a drag had
                // already begun.
                if (!isReady() || baseScale != getScale()) { // Ignore inputs while dragging inside the image.
                    return dragging;
                }


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        canDrag = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        if (dragging) {
                            // Dismisses only when the vertical offset dominates and reaches
                            // dismissDistance, e.g. dragY 120dp and dragX 30dp; with no listener
                            // set, even that springs back.
                            if (Math.abs(dragX) < Math.abs(dragY) && Math.abs(dragY) >= dismissDistance
                                    && eventListener != null) {
                                eventListener.onDismiss();
                            } else {
                                animateBack();
                            }
                            dragging = false;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_UP:
                        // A second finger going down or up keeps drag permission only if a drag is
                        // already underway, so a pinch is not turned into a drag.
                        canDrag = dragging;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!canDrag) {
                            break;
                        }
                        float verticalDistance = Math.abs(downY - event.getY());

                        if (baseScale != getScale()) {
                            // Nothing to do, image is moving.

                        } else if (verticalDistance > touchSlop) {
                            dragging = true;
                            dragX = event.getX() - downX;
                            dragY = event.getY() - downY;

                            float fingerDistance = Math.abs(downY - event.getY());

                            // With dismissDistance 300px, a 150px move gives 0.5 and alpha 127;
                            // 300px or more clamps to 1, giving alpha 0, which is raised to
                            // minAlpha 50.
                            float fadePercent = fingerDistance / dismissDistance;
                            fadePercent = fadePercent > 1 ? 1 : fadePercent;
                            alpha = (int) ((1.0f - fadePercent) * 255.0f);
                            alpha = alpha < minAlpha ? minAlpha : alpha;

                            // Shrinks in proportion to view height: a 500px move on a 2000px view
                            // gives 0.75.
                            dragScale = (1.0f - (fingerDistance / getHeight()));
                            dragScale = dragScale < minScale ? minScale : dragScale;

                            invalidate();
                        }
                        break;
                }

                // While dragging, returning true consumes the event, so the view's own touch
                // handling does not pan the image or fire clicks.
                return dragging;
            }
        });
    }

    void setEventListener(DragListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Reuses one 150 ms animator, interpolating from the current values toward alpha 255, offset 0
     * and scale 1; old update listeners are removed so only this run's start values apply, and
     * isAnimating makes the touch listener swallow input until it ends.
     */
    private void animateBack() {
        if (restoreAnimator == null) {
            restoreAnimator = ValueAnimator.ofFloat(0, 1);
            restoreAnimator.setDuration(150);
        }
        final int startAlpha = alpha;
        final float startX = dragX;
        final float startY = dragY;
        final float startScale = dragScale;
        final int alphaDelta = 255 - alpha;
        final float dx = (0 - dragX);
        final float dy = (0 - dragY);
        final float dScale = 1.0f - dragScale;
        restoreAnimator.removeAllUpdateListeners();
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                alpha = (int) (startAlpha + (alphaDelta * value));
                dragX = startX + (dx * value);
                dragY = startY + (dy * value);
                dragScale = startScale + (dScale * value);
                invalidate();
            }
        });
        restoreAnimator.start();
    }

    private boolean isAnimating() {
        return restoreAnimator != null && restoreAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The backdrop is drawn before the canvas is transformed, so it always fills the whole
        // view; the translate and the scale around the centre affect only the image.
        ensurePaint();
        backgroundPaint.setAlpha(alpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.translate(dragX, dragY);
        canvas.scale(dragScale, dragScale, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);

    }

    private void ensurePaint() {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.BLACK);
        }
    }

    /**
     * The long-click result decides whether a drag may still follow in the same gesture.
     */
    public interface DragListener extends OnClickListener, OnLongClickListener {

        void onDismiss();

    }
}
