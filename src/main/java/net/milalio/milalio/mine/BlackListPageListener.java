/*
 * Appends a later blacklist page to the entities list that BlackListLoadListener fills.
 * LoadMoreListener asks for page entities.size() / 15, so with 30 rows held page 2 is requested.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * A later page of MyBlackListActivity (15 rows a page): adds its rows; a short page ends the list.
 */
class BlackListPageListener implements ResponseListener<BaseListEntity<UserDetailEntity>> {

    private final MyBlackListActivity activity;

    BlackListPageListener(MyBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<UserDetailEntity> response) {
        // Both the pull-to-refresh spinner and the list's load-more footer are stopped first,
        // whatever the reply holds.
        activity.refreshView.getRefreshlayout().setRefreshing(false);
        activity.refreshView.getListView().onLoadMoreComplete();
        ArrayList<UserDetailEntity> list = response != null && response.isSuccess() && response.getData() != null
                ? response.getData().getList() : null;
        if (list != null) {
            activity.entities.addAll(list);
            activity.adapter.notifyDataSetChanged();
        }
        // A missing or short page ends paging: 7 rows (fewer than 15) shows the no-more footer,
        // while a full 15 keeps the list open for another load.
        if (list == null || list.size() < 15) {
            activity.refreshView.getListView().showNoMore();
        } else {
            activity.showContent(activity.entities);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.refreshView.getRefreshlayout().setRefreshing(false);
        activity.refreshView.getListView().onLoadMoreComplete();
        activity.refreshView.getListView().showLoadMoreError(error);
    }
}
