/*
 * Fills the leading-contributor header from the server reply and, the first time, adds it above
 * the fragment's list. A reply is ignored if it arrives after the fragment is detached, before its
 * refresh view exists, or without successful data. Errors are dropped silently, so the header
 * simply stays absent.
 */
package net.milalio.milalio.topic;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.view.TopContriUserView;

/**
 * The topic's leading contributor: shown in the header above the list once known.
 */
class ContributorsCallback implements ResponseListener<BaseEntity<ContributeUserEntity>> {

    private final TopicItemFragment fragment;
    private final TopContriUserView view;

    ContributorsCallback(TopicItemFragment fragment, TopContriUserView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResponse(BaseEntity<ContributeUserEntity> response) {
        if (!fragment.isAdded() || fragment.refreshView == null || response == null || !response.isSuccess()
                || response.getData() == null) {
            return;
        }
        view.initData(response.getData());
        // A header view that already has a parent was added by an earlier reply. A repeated load
        // therefore only refreshes the view's data and does not put it into the list a second
        // time.
        if (view.getParent() == null) {
            fragment.refreshView.getListView().addHeaderView(view);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
