/*
 * Shows a reorderable list: a RecyclerView fills this frame, and an ItemTouchHelper driven by the
 * inner DragCallback moves rows through the adapter's moveItem. Long-press dragging is switched
 * off, so a drag only begins when startDrag is called, which the adapter can reach through the
 * back reference it gets in setAdapter. During a drag the callback hides the real row and moves
 * the optional overlay view to follow it. dragStartPosition is shared between drag start
 * (onSelectedChanged) and drag end (clearView), so the listener can be told both the start and end
 * positions.
 */
package net.milalio.milalio.widget.draglistview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list whose rows the user reorders by dragging. While a row is dragged, the custom drag item
 * (if set) floats over the list in its place; the listener hears where the drag started and ended.
 */
public class DragListView extends FrameLayout {

    /**
     * Told when a row starts being dragged and where it was dropped.
     */
    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragEnded(int fromPosition, int toPosition);
    }

    private final RecyclerView recyclerView;
    private final ItemTouchHelper touchHelper;
    /**
     * Used by onMove, so setAdapter must be called before any drag can start.
     */
    private BaseDragAdapter adapter;
    private BaseDragItem dragItem;
    private DragListListener dragListListener;
    private boolean canDragHorizontally = true;
    /**
     * Adapter position where the current drag began. NO_POSITION means no drag is under way, and
     * clearView then sends no end event.
     */
    private int dragStartPosition = RecyclerView.NO_POSITION;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added first. FrameLayout draws later children on top, so any drag overlay added
        // afterwards floats above the list.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchHelper = new ItemTouchHelper(new DragCallback());
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        this.canDragHorizontally = canDragHorizontally;
    }

    public void setAdapter(BaseDragAdapter adapter, boolean hasFixedItemSize) {
        this.adapter = adapter;
        // Back reference that lets the adapter reach this view, including the package-private
        // startDrag.
        adapter.dragListView = this;
        recyclerView.setHasFixedSize(hasFixedItemSize);
        recyclerView.setAdapter(adapter);
    }

    public void setCustomDragItem(BaseDragItem dragItem) {
        // Removes the old overlay before replacing it, so at most one overlay child is ever
        // present. Passing null just removes the current one.
        if (this.dragItem != null) {
            removeView(this.dragItem.getDragView());
        }
        this.dragItem = dragItem;
        if (dragItem != null) {
            // Stays hidden until a drag starts, and is hidden again in clearView.
            dragItem.getDragView().setVisibility(GONE);
            addView(dragItem.getDragView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setDragListListener(DragListListener listener) {
        this.dragListListener = listener;
    }

    void startDrag(RecyclerView.ViewHolder holder) {
        // Because isLongPressDragEnabled returns false, this is the only way into a drag.
        touchHelper.startDrag(holder);
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Vertical dragging is always allowed; left and right are added only when horizontal
            // dragging is enabled. The swipe flags are 0, so onSwiped is never reached.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (canDragHorizontally) {
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // Positions are read when the callback fires, so they reflect every earlier move in
            // the same drag. Returning true tells the helper the move took effect.
            adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // When a drag ends the helper reports a null holder with the idle state, so this
            // branch runs only at drag start.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragStartPosition = viewHolder.getAdapterPosition();
                if (dragItem != null) {
                    dragItem.copyToDragView(viewHolder.itemView, dragItem.getDragView());
                    dragItem.getDragView().setVisibility(VISIBLE);
                    // The row keeps its slot and still moves through the list, but only the
                    // overlay is seen.
                    viewHolder.itemView.setAlpha(0f);
                }
                if (dragListListener != null) {
                    dragListListener.onItemDragStarted(dragStartPosition);
                }
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // super translates the real row by dX and dY; while an overlay is in use that row is
            // transparent.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (dragItem != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                View dragView = dragItem.getDragView();
                // The overlay is laid out at the frame's top-left and the list fills the frame, so
                // the row's left and top serve directly as offsets. For example, a row at top 300
                // dragged up by 40 (dY = -40) puts the overlay at y 260.
                dragView.setTranslationX(viewHolder.itemView.getLeft() + (canDragHorizontally ? dX : 0));
                dragView.setTranslationY(viewHolder.itemView.getTop() + dY);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the transparency set at drag start. This runs even without an overlay, where
            // it changes nothing.
            viewHolder.itemView.setAlpha(1f);
            if (dragItem != null) {
                dragItem.getDragView().setVisibility(GONE);
            }
            if (dragListListener != null && dragStartPosition != RecyclerView.NO_POSITION) {
                // The end position is where the row sits after all moves. For example, a row
                // started at 2 and dragged down two slots reports (2, 4).
                dragListListener.onItemDragEnded(dragStartPosition, viewHolder.getAdapterPosition());
            }
            // Reset so that a later clearView with no drag start sends no second end event.
            dragStartPosition = RecyclerView.NO_POSITION;
        }
    }
}
