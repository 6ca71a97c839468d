/*
 * A MilalioImageView subclass whose three constructors each forward to the matching super
 * constructor and then call initAttributes, a method with an empty body that reads no attributes.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ADImageView extends MilalioImageView {

    public ADImageView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {

    }
}
