/*
 * Handles the reply for the blacklist's first page: a successful reply replaces
 * MyBlackListActivity's shared entities list, and either outcome first ends the loading state
 * through onLoadFinished. Later pages go through BlackListPageListener, which appends to the same
 * list.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * The first page of MyBlackListActivity: replaces the rows and sets the footer.
 */
class BlackListLoadListener implements ResponseListener<BaseListEntity<UserDetailEntity>> {

    private final MyBlackListActivity activity;

    BlackListLoadListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<UserDetailEntity> response) {
        activity.onLoadFinished();
        // Rows are cleared before the reply is checked, so a failed or empty reply leaves the list
        // empty rather than showing stale rows.
        activity.entities.clear();
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getList() != null) {
            activity.entities.addAll(response.getData().getList());
        }
        activity.adapter.notifyDataSetChanged();
        activity.showContent(activity.entities);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onLoadFinished();
        activity.refreshView.showLoadError(error);
    }
}
