/*
 * Draws a filled circle with the current progress number centered on it, at an intrinsic size of
 * 22dp square. setProgressWithAnimation drives showProgress through an ObjectAnimator. Each
 * animation step calls setShowProgress, which stores the value and invalidates the drawable so
 * that draw paints the new number.
 */
package net.milalio.milalio.view;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.animation.AccelerateDecelerateInterpolator;

import net.milalio.milalio.utils.DensityUtils;

public class SeekBarDrawable extends Drawable {

    private int mThumbColor = Color.parseColor("#ff6732");
    private int mTextColor = Color.parseColor("#ffffff");
    private int mTextSize = 28;
    private int showProgress = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setProgressWithAnimation(int progress) {
        // The animator finds setShowProgress by reflection from the name "showProgress"; it counts
        // from the currently shown value to the target over 1500 ms, easing in and out.
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "showProgress", showProgress, progress);
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    public int getShowProgress() {
        return this.showProgress;
    }

    @Keep
    public synchronized void setShowProgress(int progress) {
        this.showProgress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mThumbColor);
        // The radius is bounds.centerY(), which equals half the height when the bounds start at
        // top 0.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.centerY(), mPaint);
        int textWidth = (int) mPaint.measureText(String.valueOf(showProgress));
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // fm.top is negative and fm.bottom positive, so subtracting their sum from top plus bottom
        // and halving gives a baseline that centers the glyphs vertically.
        int baseline = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2;
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        canvas.drawText(String.valueOf(showProgress), bounds.centerX() - textWidth / 2, baseline, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public int getIntrinsicWidth() {
        return DensityUtils.dpToPx(22);
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtils.dpToPx(22);
    }
}
