/*
 * Image span that centres its bitmap vertically against the surrounding line. getSize reshapes the
 * line's font metrics around the drawable's height. draw shifts the canvas so the drawable sits
 * midway between the line's top and bottom.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b, ImageSpan.ALIGN_BOTTOM);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // With a 40px drawable and 20px text, top = 20 - 5 = 15 and bottom = 20 + 5 = 25. That
            // gives ascent -25 and descent 15, a 40px line matching the image.
            int top = drHeight / 2 - textHeight / 4;
            int bottom = drHeight / 2 + textHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent =  top;
        }
        // The span's width is the right edge of the drawable's bounds.
        return rect.right;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // A line from top 0 to bottom 60 with a 40px-high drawable gives (60 - 40) / 2 + 0 = 10,
        // leaving 10px above and below.
        int transY = ((bottom - top) - b.getBounds().bottom)/2+top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
