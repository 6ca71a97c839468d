/*
 * A TextView subclass whose three constructors only delegate to the matching TextView
 * constructors, so it behaves as a plain TextView; TAG holds the simple class name.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlignedTextView extends TextView {

    private static final String TAG = AlignedTextView.class.getSimpleName();

    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
