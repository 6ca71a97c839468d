/*
 * Whatever value any caller, the TextView's own code included, passes to setHorizontallyScrolling,
 * false is passed up instead, so horizontal scrolling stays off.
 */
package net.milalio.milalio.communal.labelselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终禁用水平滚动，使文本自动换行
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setHorizontallyScrolling(boolean whether) {
        super.setHorizontallyScrolling(false);
    }
}
