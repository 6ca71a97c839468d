/*
 * Handles a page of MyCasesActivity's cases. activity.request.isFirstPage() tells whether the
 * reply replaces or extends the shared entities list.
 */
package net.milalio.milalio.mine;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * A page of MyCasesActivity's cases: the first page replaces the rows, later pages add to them;
 * each row is the wrapped case.
 */
class CasesLoadListener implements ResponseListener<BaseListEntity<FeedWrapperItemEntity>> {

    private final MyCasesActivity activity;

    CasesLoadListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseListEntity<FeedWrapperItemEntity> response) {
        activity.onLoadFinished();
        // Clearing happens before the reply is checked, so a failed first page leaves the list
        // empty.
        if (activity.request.isFirstPage()) {
            activity.entities.clear();
        }
        if (response != null && response.isSuccess() && response.getData() != null) {
            ArrayList<FeedWrapperItemEntity> list = response.getData().getList();
            if (list != null) {
                for (FeedWrapperItemEntity item : list) {
                    // Each feed item wraps a case, and items whose getCasem() is null are skipped:
                    // a page of 15 items with 2 such items adds 13 rows.
                    if (item.getCasem() != null) {
                        activity.entities.add(item.getCasem());
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
        activity.showContent(activity.entities);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onLoadFinished();
        activity.refreshView.showLoadError(error);
    }
}
