// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), which no registry here serves.
package com.alibaba.android.vlayout;

/** How one sub-adapter's items are laid out in a {@link VirtualLayoutManager}: columns and outer margins. */
public abstract class LayoutHelper {

    int marginLeft, marginTop, marginRight, marginBottom;

    /** Margins around the whole block of this helper's items, in pixels. */
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /** Items per row. */
    protected int getColumns() {
        return 1;
    }
}
