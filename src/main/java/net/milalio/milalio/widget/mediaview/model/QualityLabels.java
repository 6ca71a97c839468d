/*
 * Maps quality levels to display labels, with levels 10, 11, 12 and 100 filled in at class load;
 * any other level falls back to the level-10 label.
 */
package net.milalio.milalio.widget.mediaview.model;

import android.text.TextUtils;
import android.util.SparseArray;

public class QualityLabels {

    static SparseArray<String> labels = new SparseArray<String>();

    static {
        labels.put(10, "标清");
        labels.put(11, "高清");
        labels.put(12, "超清");
        labels.put(100, "原画");
    }

    public static String getQualityLabel(int level) {
        String label = labels.get(level);
        if (TextUtils.isEmpty(label)) {
            label = labels.get(10);
        }

        return label;
    }
}
