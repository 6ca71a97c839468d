package net.milalio.milalio.hub;

import net.milalio.milalio.widget.draglistview.DragListView;

/**
 * Dragging a circle to a new place in the circle manager marks the order to be saved.
 */
class CircleDragListener implements DragListView.DragListListener {

    private final CircleManageFragment fragment;

    CircleDragListener(CircleManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragEnded(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            fragment.sortChanged = true;
        }
    }
}
