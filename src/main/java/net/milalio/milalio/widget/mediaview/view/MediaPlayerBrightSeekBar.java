/*
 * A SeekBar shown and driven vertically. Measurement swaps width and height, drawing rotates the
 * canvas by -90 degrees and shifts it back into view, and a touch's Y sets progress, with the top
 * giving the maximum. Each handled touch also notifies an optional OnScreenShowListener.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MediaPlayerBrightSeekBar extends SeekBar {
    public MediaPlayerBrightSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaPlayerBrightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaPlayerBrightSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed swapped so the base class lays out its track along this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 这个极问题了~看是onMeasure里面se的宽高 要换顺序的，
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measured a horizontal bar from swapped specs, so its result is swapped
        // back into this view's real width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree rotation the drawing lies outside the view; shifting by minus the
        // height in rotated coordinates brings it back.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((this.isEnabled())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                    // Y is inverted: with a max of 100 and a height of 200, a touch at y = 50
                    // gives 100 - 25 = 75, so the top is the max and the bottom is 0.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                    if (screenShowListener != null) {
                        screenShowListener.onScreenShow();
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Calling onSizeChanged again passes the swapped sizes to the base class after each
        // progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    private OnScreenShowListener screenShowListener;

    public void setOnScreenShowListener(OnScreenShowListener listener) {
        this.screenShowListener = listener;
    }

    public interface OnScreenShowListener {
        void onScreenShow();
    }


}
