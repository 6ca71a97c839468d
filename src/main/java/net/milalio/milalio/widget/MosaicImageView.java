/*
 * Paints a pixelated copy of the picture wherever the finger moves. setSourceBitmap makes a blocky
 * version by shrinking the picture to about 40 cells across and enlarging it without filtering,
 * and sets it as the shader of a round stroke paint. Touch points are mapped to bitmap coordinates
 * with the inverse of the matrix onDraw uses, and the stroked path is drawn onto mosaicLayer, so
 * strokes reveal the blocky copy. onDraw fits both layers into the view with one matrix, keeping
 * them aligned.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture on which the finger paints mosaic. The picture (imageLayer) and the painted
 * mosaic (mosaicLayer, transparent where unpainted) are kept apart at the picture's size;
 * composeBitmap merges them. Broadcasts "com.milalio.cancel_dialog" once a picture is shown and
 * "com.milalio.edited" when mosaic is painted.
 */
public class MosaicImageView extends View {
    private static final int CELLS_ACROSS = 40;
    private static final float BASE_STROKE_DP = 12f;

    public Bitmap imageLayer;
    public Bitmap mosaicLayer;
    private Canvas mosaicCanvas;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Path path = new Path();
    private float strokeMultiple = 1f;

    public MosaicImageView(Context context, AttributeSet attrs, Bitmap source) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        setSourceBitmap(source);
    }

    /**
     * Decodes the picture no larger than needed for the given size; null if it cannot be read.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while half the size at the next step still meets a limit. Example:
        // 4000 x 3000 with limits 1000 x 1000 goes to 2 (2000 >= 1000), then 4 (1000 >= 1000), and
        // stops since 500 and 375 are below; the result is 1000 x 750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture with the mosaic painted over it, as a new bitmap.
     */
    public static Bitmap composeBitmap(Bitmap image, Bitmap mosaic) {
        // Both layers share the picture's size, so the mosaic is drawn at 0,0 without scaling.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        if (mosaic != null) {
            canvas.drawBitmap(mosaic, 0, 0, null);
        }
        return result;
    }

    /**
     * Shows a new picture and drops all painted mosaic. May be called off the main thread.
     */
    public void setSourceBitmap(Bitmap source) {
        if (source == null) {
            return;
        }
        imageLayer = source;
        mosaicLayer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        mosaicCanvas = new Canvas(mosaicLayer);
        // Example: a 1000 px wide picture gives 25 px cells, so it is shrunk to 40 pixels across
        // and scaled back, each pixel becoming a 25 x 25 block. Pictures narrower than 40 px get 1
        // px cells and no visible mosaic.
        int cell = Math.max(1, source.getWidth() / CELLS_ACROSS);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / cell), Math.max(1, source.getHeight() / cell), false);
        Bitmap pixelated = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        // The shader bitmap has mosaicLayer's size and paths are drawn in bitmap coordinates, so
        // each stroke shows the blocks lying under that spot.
        strokePaint.setShader(new BitmapShader(pixelated, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        updateStrokeWidth();
        postInvalidate();
        getContext().sendBroadcast(new Intent("com.milalio.cancel_dialog").setPackage(getContext().getPackageName()));
    }

    /**
     * Stroke width as a multiple of the base width.
     */
    public void setStrokeMultiples2(float multiple) {
        strokeMultiple = multiple;
        updateStrokeWidth();
    }

    private void updateStrokeWidth() {
        // The width is in bitmap pixels, so it is scaled by bitmap width over view width to look
        // alike on screen. Example: density 3, multiple 1, a 2160 px picture in a 1080 px view
        // gives 12 x 3 x 1 x 2 = 72 bitmap pixels, about 36 on screen. Before layout the view
        // width is 0 and the factor 1, hence the update in onSizeChanged.
        float scale = imageLayer == null || getWidth() == 0 ? 1f : (float) imageLayer.getWidth() / getWidth();
        strokePaint.setStrokeWidth(BASE_STROKE_DP * getResources().getDisplayMetrics().density * strokeMultiple * Math.max(scale, 1f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageLayer == null) {
            return;
        }
        toView.setRectToRect(new RectF(0, 0, imageLayer.getWidth(), imageLayer.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // toBitmap is refreshed only here, so touches before the first draw map with the identity
        // matrix.
        toView.invert(toBitmap);
        canvas.drawBitmap(imageLayer, toView, bitmapPaint);
        canvas.drawBitmap(mosaicLayer, toView, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mosaicCanvas == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(point[0], point[1]);
                // A tiny segment makes a tap without movement still paint a round dot.
                path.lineTo(point[0] + 0.1f, point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                // The path keeps growing from the down point, and the whole of it is stroked again
                // on every move.
                path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                // Adds no point but still falls through to stroke the path once more.
                getContext().sendBroadcast(new Intent("com.milalio.edited").setPackage(getContext().getPackageName()));
                break;
            default:
                // Other actions, such as cancel or a second pointer, are consumed without drawing.
                return true;
        }
        mosaicCanvas.drawPath(path, strokePaint);
        invalidate();
        return true;
    }
}
