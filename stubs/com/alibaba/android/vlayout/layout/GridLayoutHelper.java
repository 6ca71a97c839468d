// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), which no registry here serves.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items in rows of spanCount equal columns. */
public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    protected int getColumns() {
        return spanCount;
    }
}
