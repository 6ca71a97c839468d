/*
 * TextView whose constructors all chain to the three-argument one, which sets the DINCond-Bold.ttf
 * asset as the typeface.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DINCondTextView extends TextView {

    public DINCondTextView(Context context) {
        this(context, null);
    }

    public DINCondTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DINCondTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The typeface is created from assets again for each instance.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.ttf");
        setTypeface(typeface);
    }
}
