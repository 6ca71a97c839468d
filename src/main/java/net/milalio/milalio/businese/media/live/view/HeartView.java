/*
 * Image view for one heart. setDrawable decodes its resource on every call. setColor composes a
 * tinted bitmap from an icon and a mask that are decoded once and cached statically, drawn with a
 * Paint and Canvas shared by all instances.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.milalio.milalio.R;

public class HeartView extends ImageView {

    /**
     * Read only by the first tint, because once the static bitmaps are cached, changing these ids
     * has no effect.
     */
    private int iconResId = R.drawable.heart0;
    private int maskResId = R.drawable.heart1;

    /**
     * Decoded lazily by the first createTintedBitmap call and then reused by every instance.
     */
    private static Bitmap iconBitmap;
    private static Bitmap maskBitmap;

    /**
     * Shared and mutated while tinting, so calls to createTintedBitmap must not overlap across
     * threads.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG);
    private static final Canvas canvas = new Canvas();

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes a new bitmap on each call, with no caching, unlike setColor.
     */
    public void setDrawable(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), res);
        Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        this.setImageDrawable(drawable);
    }

    public void setColor(int color) {
        Bitmap bitmap = createTintedBitmap(color);
        Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        this.setImageDrawable(drawable);
    }

    /**
     * The output has the mask's size; the method returns null when that allocation fails.
     */
    public Bitmap createTintedBitmap(int bgColor) {
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
        }
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
        }
        Bitmap icon = iconBitmap, mask = maskBitmap;
        Bitmap out = createBitmap(mask.getWidth(), mask.getHeight());
        if (out != null) {
            canvas.setBitmap(out);
            // The mask is drawn first as the background for the tinted icon.
            canvas.drawBitmap(mask, 0, 0, paint);
            // SRC_ATOP replaces the icon's colour with bgColor while keeping its alpha.
            paint.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP));
            // Centres the icon: a 100x90 mask and a 60x50 icon give an offset of (20, 20).
            canvas.drawBitmap(icon, (mask.getWidth() - icon.getWidth()) / 2.0f, (mask.getHeight() - icon.getHeight()) / 2.0f, paint);
            // Reset because the paint is shared, so the next mask draw must be untinted.
            paint.setColorFilter(null);
            // Detaches the output so the shared canvas no longer draws into it.
            canvas.setBitmap(null);
            return out;
        } else {
            return null;
        }
    }

    private static Bitmap createBitmap(int width, int height) {
        Bitmap out = null;
        try {
            // ARGB_8888 uses 4 bytes per pixel; an OutOfMemoryError is printed and null is
            // returned.
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        return out;
    }
}
