/*
 * Opens the circle held in the clicked view's tag. A view without a CircleItemEntity tag does
 * nothing.
 */
package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.entity.CircleItemEntity;

/**
 * A recommended circle on the circle tab: opens the circle.
 */
class NegativeClickListener implements View.OnClickListener {

    private final HubMainFragment fragment;

    NegativeClickListener(HubMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CircleItemEntity) {
            fragment.openCircleDetail((CircleItemEntity) v.getTag());
        }
    }
}
