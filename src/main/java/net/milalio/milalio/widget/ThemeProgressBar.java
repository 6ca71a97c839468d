/*
 * Adds no behaviour to ProgressBar. Both constructors just pass their arguments on, so its look
 * comes from the context and the XML attributes.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinning progress indicator.
 */
public class ThemeProgressBar extends ProgressBar {

    public ThemeProgressBar(Context context) {
        super(context);
    }

    public ThemeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
