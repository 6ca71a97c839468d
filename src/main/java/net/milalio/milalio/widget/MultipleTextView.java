/*
 * A TextView subclass that adds nothing; it passes its three-argument constructor to TextView.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MultipleTextView extends TextView {
    public MultipleTextView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }
}
