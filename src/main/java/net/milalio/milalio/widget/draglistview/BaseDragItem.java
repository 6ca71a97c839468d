package net.milalio.milalio.widget.draglistview;

import android.content.Context;
import android.view.View;

/**
 * The floating view that follows the finger while a row is dragged, made from its own layout.
 */
public class BaseDragItem {

    private final View dragView;

    public BaseDragItem(Context context, int layoutId) {
        dragView = View.inflate(context, layoutId, null);
    }

    View getDragView() {
        return dragView;
    }

    /**
     * Fills the floating view from the dragged row when the drag starts; by default it shows
     * nothing of the row.
     */
    public void copyToDragView(View fromHolderView, View contentView) {
    }
}
