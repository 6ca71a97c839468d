package net.milalio.milalio.businese.communal.labelselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A label text that always wraps instead of scrolling horizontally.
 */
public class CustomTextView extends net.milalio.milalio.communal.labelselect.CustomTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
