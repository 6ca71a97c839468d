package net.milalio.milalio.mine;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Pull to refresh on MyQuestionActivity: requests the first page again.
 */
class RefreshListener2 implements ISwipeRefreshLayout.OnRefreshListener {

    private final MyQuestionActivity activity;

    RefreshListener2(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.request.refresh();
    }
}
