/*
 * A View shown as a flat coloured bar: it takes a default grey background when the layout gives
 * none, and measures itself 1 pixel high unless its height is exact.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A divider line, one pixel high unless its layout says otherwise.
 */
public class LineView extends View {

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFFE4E7ED);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec, such as a fixed dp height, sets the height; wrap_content gives 1
        // px. Width takes the spec size whatever its mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
