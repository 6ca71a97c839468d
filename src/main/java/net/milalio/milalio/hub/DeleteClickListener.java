package net.milalio.milalio.hub;

import android.view.View;

import net.milalio.milalio.entity.CircleItemEntity;

/**
 * Delete mark of a row in the circle manager: asks whether to stop following the row's circle
 * (the circle rides on the mark's tag).
 */
class DeleteClickListener implements View.OnClickListener {

    private final CircleManageFragment.CircleManageAdapter adapter;

    DeleteClickListener(CircleManageFragment.CircleManageAdapter.CircleViewHolder holder,
                        CircleManageFragment.CircleManageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CircleItemEntity) {
            adapter.showDeleteDialog((CircleItemEntity) v.getTag());
        }
    }
}
