package net.milalio.milalio.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A pool of detached views of one kind, so a list of tags or pages can reuse them instead of
 * inflating new ones.
 */
public class ViewRecycler<T extends View> {

    private final LinkedList<T> mPool = new LinkedList<T>();

    /** A pooled view, or null when the pool is empty. */
    public T obtain() {
        return mPool.poll();
    }

    public T get() {
        return obtain();
    }

    /** Puts a view back; only views without a parent can be reused later. */
    public void recycle(T view) {
        if (view != null && view.getParent() == null && !mPool.contains(view)) {
            mPool.add(view);
        }
    }

    /** Detaches every child of the group and puts it back in the pool. */
    @SuppressWarnings("unchecked")
    public void recycleViews(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            group.removeViewAt(i);
            recycle((T) child);
        }
    }

    public void recycleChildren(ViewGroup group) {
        recycleViews(group);
    }
}
