/*
 * Handles one applicants page for the help detail: on success the first page clears the adapter
 * before adding, later pages append. Every response ends in onLoadFinished, while a network error
 * shows the list's load error instead.
 */
package net.milalio.milalio.visit;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.ApplyUser;
import net.milalio.milalio.entity.BaseListEntity;

/**
 * One page of the help's applicants: the first page replaces the list, later pages extend it.
 */
class HelpDetailCallback implements ResponseListener<BaseListEntity> {

    private final PublisherHelpDetailActivity activity;

    HelpDetailCallback(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseListEntity response) {
        // Responses arriving after the activity is destroyed are ignored.
        if (activity.hasDestroyed()) {
            return;
        }
        if (response.isSuccess() && response.getData() != null) {
            // Clearing only on the first page keeps earlier rows, so page 2's users follow page
            // 1's.
            if (activity.pendingRequest.isFirstPage()) {
                activity.detailAdapter.clear();
            }
            List<ApplyUser> users = response.getData().getList();
            if (users != null) {
                activity.detailAdapter.addAll(users);
            }
        }
        activity.onLoadFinished();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.refreshView.getListView().showLoadError(error);
        }
    }
}
