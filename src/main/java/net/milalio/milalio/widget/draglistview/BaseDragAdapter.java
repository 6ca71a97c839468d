/*
 * Holds the rows in mItemList and links each bound view holder back to the adapter. A holder's
 * handle asks dragListView.startDrag(holder) to begin a drag, either on touch down or on long
 * press depending on dragOnLongPress. moveItem reorders the list and notifies the RecyclerView.
 * Subclasses that override onBindViewHolder must call super; otherwise the holder has no adapter
 * and never starts a drag.
 */
package net.milalio.milalio.widget.draglistview;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter whose rows can be dragged to a new place by their handle: on touch, or on long
 * press when dragOnLongPress is set.
 */
public abstract class BaseDragAdapter<T, VH extends BaseDragAdapter.BaseDragViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * setItemList stores the given list itself, so moveItem's swaps reorder the caller's list too.
     */
    protected List<T> mItemList = new ArrayList<>();
    private final boolean dragOnLongPress;
    /**
     * While this is null, startDrag returns false and touches on the handle are not consumed.
     */
    DragListView dragListView;

    public BaseDragAdapter(boolean dragOnLongPress) {
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // This back reference is what the handle listeners use to reach dragOnLongPress and
        // dragListView.
        holder.adapter = this;
    }

    /**
     * The item moves one step at a time by adjacent swaps, shifting the items in between. For
     * example, moving from 0 to 2 in [A, B, C, D] gives [B, A, C, D], then [B, C, A, D], which
     * matches notifyItemMoved(0, 2).
     */
    void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mItemList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mItemList, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /**
     * A row with its drag handle (the view with handleResId).
     */
    public static class BaseDragViewHolder extends RecyclerView.ViewHolder {

        BaseDragAdapter adapter;

        @SuppressLint("ClickableViewAccessibility")
        public BaseDragViewHolder(View itemView, int handleResId) {
            super(itemView);
            View handle = itemView.findViewById(handleResId);
            // If the row has no view with that id, the whole row acts as the handle.
            if (handle == null) {
                handle = itemView;
            }
            handle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag here, and only when long-press mode is off.
                    // The touch is consumed only if the drag actually started.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && adapter != null && !adapter.dragOnLongPress) {
                        return startDrag();
                    }
                    return false;
                }
            });
            handle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long click is consumed only when long-press mode is on and a drag
                    // actually started.
                    return adapter != null && adapter.dragOnLongPress && startDrag();
                }
            });
        }

        private boolean startDrag() {
            if (adapter.dragListView == null) {
                return false;
            }
            adapter.dragListView.startDrag(this);
            return true;
        }
    }
}
