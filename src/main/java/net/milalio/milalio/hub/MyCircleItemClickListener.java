/*
 * Opens the circle at the clicked position of the user's grid.
 */
package net.milalio.milalio.hub;

import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.CircleItemEntity;

/**
 * A circle of the user's grid: opens the circle.
 */
class MyCircleItemClickListener implements AdapterView.OnItemClickListener {

    private final HubMainFragment fragment;

    MyCircleItemClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent's own adapter, so the position matches the view that
        // was clicked. Items that are not a CircleItemEntity do nothing.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CircleItemEntity) {
            fragment.openCircleDetail((CircleItemEntity) item);
        }
    }
}
