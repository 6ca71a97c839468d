// Stand-in for heaven7 DragFlowLayout (com.heaven7.android.dragflowlayout), which no registry here serves.
package com.heaven7.android.dragflowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** A flow layout: children are placed left to right and wrap to a new row. */
public class FlowLayout extends org.heaven7.core.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
