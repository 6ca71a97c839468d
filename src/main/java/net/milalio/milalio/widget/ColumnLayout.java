/*
 * Fills a vertical LinearLayout with horizontal rows of weighted cells, columnCount per row, and
 * rebuilds them all whenever the data changes. The layout and column count come from XML
 * attributes once, in the constructor. The binder and the click listener are set in code. The
 * binder must be set before setData or refresh, because cells are built only there. The click
 * listener is read at tap time.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of equal cells, columnCount per row, without scrolling. Each cell is inflated from the
 * layout given as app:itemLayout, filled by the view binder, tagged with its item and tapped
 * through the item click listener.
 */
public class ColumnLayout extends LinearLayout {

    /**
     * Attributes are read by name from the app namespace, so no declared styleable is needed.
     */
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface ViewBinder {
        /**
         * Gets the inflated cell and its position; the view it returns is the one tagged and
         * added.
         */
        View bindView(View convertView, int position);
    }

    public interface ColumnViewBinder extends ViewBinder {
    }

    /**
     * 0 when the attribute is absent; refresh then adds an empty View per item.
     */
    private final int itemLayout;
    /**
     * Defaults to 4 and is never below 1, so the row split in refresh never divides by zero.
     */
    private final int columnCount;
    private final List<Object> mDatas = new ArrayList<>();
    private ViewBinder viewBinder;
    private OnClickListener onItemClick;

    public ColumnLayout(Context context) {
        this(context, null);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "itemLayout", 0);
        columnCount = attrs == null ? 4 : Math.max(1, attrs.getAttributeIntValue(APP_NS, "columnCount", 4));
    }

    public void setViewBinder(ViewBinder binder) {
        viewBinder = binder;
    }

    public void setOnItemClick(OnClickListener listener) {
        onItemClick = listener;
    }

    public void setData(List<?> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        refresh();
    }

    /**
     * The live list; changing it shows nothing until refresh.
     */
    public List getmDatas() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Removes the item and redraws; false when it was not shown.
     */
    public boolean removeItem(Object item) {
        // Removes only the first item equal to the argument.
        boolean removed = mDatas.remove(item);
        if (removed) {
            refresh();
        }
        return removed;
    }

    /**
     * Rebuilds every cell from the current items.
     */
    public void refresh() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < mDatas.size(); i++) {
            // The first pass always has i = 0, so row is set before any cell is added to it.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                // The weight sum stays columnCount even in a short last row, so its cells keep the
                // width of a full row: with 6 items and 4 columns the last row holds 2 cells, each
                // a quarter wide.
                row.setWeightSum(columnCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Inflating with the row as parent gives the layout its attributes; the cell is
            // attached only later, below.
            View cell = itemLayout != 0 ? LayoutInflater.from(getContext()).inflate(itemLayout, row, false) : new View(getContext());
            if (viewBinder != null) {
                cell = viewBinder.bindView(cell, i);
            }
            cell.setTag(mDatas.get(i));
            // The listener reads onItemClick at tap time; the item comes from the view's tag.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onClick(v);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
