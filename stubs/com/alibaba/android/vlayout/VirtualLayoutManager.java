// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), which no registry here serves.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A vertical grid whose span count the {@link DelegateAdapter} sets to fit the column counts of all
 * its layout helpers, each item spanning its helper's column width.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
