/*
 * Bridges the picked-avatar strip of the member delete page to the shared selection logic: a tap
 * on an avatar passes that user to DeleteSelection.toggle with false.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.CircleMemberAdapter2;

/**
 * A picked avatar on the member delete page: unpicks that user.
 */
class SelectedAdapterListener implements CircleMemberAdapter2.SelectedItemClickListener {

    private final CircleDeleteActivity activity;

    SelectedAdapterListener(CircleDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, UserLetterEntity entity) {
        DeleteSelection.toggle(activity, entity, false);
    }
}
