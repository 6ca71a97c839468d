// Stand-in for heaven7 DragFlowLayout (com.heaven7.android.dragflowlayout), which no registry here serves.
package com.heaven7.android.dragflowlayout;

/** Marks an item shown in a drag flow layout. */
public interface IDraggable {

    /** Whether the user may drag this item to another place. */
    boolean isDraggable();
}
