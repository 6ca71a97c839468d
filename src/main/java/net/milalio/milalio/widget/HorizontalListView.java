/*
 * Lays out every item of a ListAdapter side by side in one LinearLayout inside a
 * HorizontalScrollView, so the row scrolls sideways. setAdapter swaps the observed adapter and
 * calls fill, and the observer calls fill again on each data change or invalidation; fill throws
 * away all child views and asks the adapter for fresh ones. The consumeTouchEvent flag gates both
 * touch hooks.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row of an adapter's views that scrolls sideways; it is rebuilt when the adapter's
 * data change. With consumeTouchEvent off, touches pass through to the parent.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private boolean consumeTouchEvent = true;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        // Wrap-content width lets the row grow wider than the scroll view, which is what makes it
        // scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unregistering first keeps the old adapter from still triggering fill after the swap; a null
     * adapter leaves the row empty.
     */
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setConsumeTouchEvent(boolean consume) {
        consumeTouchEvent = consume;
    }

    private void fill() {
        row.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // convertView is always null, so no view is recycled: each change builds
                // getCount() new ones.
                row.addView(adapter.getView(i, null, row));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With consumption off the scroll view never takes a gesture from its children, and
        // onTouchEvent returns unhandled events to the parent.
        return consumeTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return consumeTouchEvent && super.onTouchEvent(ev);
    }
}
