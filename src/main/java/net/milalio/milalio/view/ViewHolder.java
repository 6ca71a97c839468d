/*
 * Caches child lookups by id in a SparseArray kept as the root view's tag, so repeat calls skip
 * findViewById. The tag must be free or already this cache, else the cast throws.
 */
package net.milalio.milalio.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    /**
     * Using SparseArray to improve performance
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();

        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
