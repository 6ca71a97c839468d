package net.milalio.milalio.mine;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Pull to refresh on MyCasesActivity: requests the first page again.
 */
class CasesRefreshListener implements ISwipeRefreshLayout.OnRefreshListener {

    private final MyCasesActivity activity;

    CasesRefreshListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.request.refresh();
    }
}
