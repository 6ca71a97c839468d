package net.milalio.milalio.hub.manage;

import android.view.View;

import net.milalio.milalio.model.PubManageEntity;

/**
 * An option of the permission page: it becomes the only checked one and the page's choice.
 */
class PermissionItemClickListener implements View.OnClickListener {

    private final PubManageActivity.PubManageAdapter adapter;
    private final PubManageEntity entity;

    PermissionItemClickListener(PubManageActivity.PubManageAdapter adapter, PubManageEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The rows are inflated with the page as context.
        PubManageActivity activity = (PubManageActivity) v.getContext();
        for (PubManageEntity option : activity.permissionEntities) {
            option.setIsSelect(option == entity);
        }
        activity.permission = entity.getId();
        adapter.notifyDataSetChanged();
    }
}
