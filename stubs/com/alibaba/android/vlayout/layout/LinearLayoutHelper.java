// Stand-in for Alibaba vlayout (com.alibaba.android.vlayout), which no registry here serves.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items stacked vertically, each full width. */
public class LinearLayoutHelper extends LayoutHelper {
}
