/*
 * Clips the image to a circle whose diameter is the view's smaller side. The path is rebuilt on
 * every draw, so it follows size changes.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn inside the largest circle that fits it.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused between draws so no path is allocated per frame.
     */
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Centred circle with radius half the smaller side: a 200×100 view gives a circle of
        // radius 50 at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        // Only the image content is clipped; View draws the background before onDraw.
        super.onDraw(canvas);
        canvas.restore();
    }
}
