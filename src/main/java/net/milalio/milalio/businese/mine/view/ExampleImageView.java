/*
 * Draws its image clipped to a rounded rectangle and paints a text label over the lower part of
 * it. The label is an inflated TextView rendered into a bitmap. Styled attributes set the label's
 * background, text, color and size, plus the corner radius. onMeasure lays out the label at the
 * view's width and snapshots it, and onDraw clips, draws the image and then draws that snapshot,
 * so drawing relies on a measure pass having run first.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class ExampleImageView extends AppCompatImageView {
    /**
     * Used on any axis whose measure spec is not EXACTLY, so wrap_content and AT_MOST both give
     * 50dp.
     */
    public static final int DEFAULT_WIDTH = DensityUtils.dpToPx(50.0);
    public static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(50.0);
    /**
     * Fraction of the height that lies below the label's top edge: with a height of 100px the
     * label starts at y = 100 × (1 − 0.23) = 77px.
     */
    public float offsetRatio = 0.23f; //下移动距离的系数
    /**
     * Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects; initTextView sets all of them to cornerRadius.
     */
    private float[] corners = new float[]{0, 0, 0, 0, 0, 0, 0, 0}; //圆角

    private int textBackgroundColor;
    private CharSequence text;
    private float textSize;
    private int textColor;
    private int cornerRadius;
    private TextView textView;
    private Bitmap bitmap;
    private Paint paint;
    private int measuredHeight;
    private int measuredWidth;

    public ExampleImageView(Context context) {
        this(context, null);
    }

    public ExampleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExampleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExampleImageView);
        // Attribute indices: 0 background color, 1 text, 2 text color, 3 text size (default 11sp
        // converted to pixels), 4 corner radius in pixels (default 0, square corners).
        textBackgroundColor = typedArray.getColor(0, context.getResources().getColor(R.color.c_454553));
        text = typedArray.getText(1);
        textSize = typedArray.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(2, context.getResources().getColor(R.color.white));
        cornerRadius = typedArray.getDimensionPixelSize(4, 0);
        typedArray.recycle();
        initTextView(context);
    }

    private void initTextView(Context context) {
        textView = (TextView) inflate(context, R.layout.view_example_text, null);
        textView.setText(text);
        // textSize already holds pixels from getDimension, so it is set with COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(textBackgroundColor);
        corners[0] = cornerRadius;
        corners[1] = cornerRadius;
        corners[2] = cornerRadius;
        corners[3] = cornerRadius;
        corners[4] = cornerRadius;
        corners[5] = cornerRadius;
        corners[6] = cornerRadius;
        corners[7] = cornerRadius;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            measuredWidth = DEFAULT_WIDTH;
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            measuredHeight = DEFAULT_HEIGHT;
        }
        // The label is measured at exactly the view width with unbounded height, then laid out so
        // its drawing cache can be built; the copied bitmap is recreated on every measure pass.
        textView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.setDrawingCacheEnabled(true);
        textView.buildDrawingCache();
        bitmap = Bitmap.createBitmap(textView.getDrawingCache());
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), corners, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        // The clip set above also cuts off any part of the label that extends past the bottom
        // edge.
        canvas.drawBitmap(bitmap, 0, measuredHeight * (1 - offsetRatio), paint);
    }
}
