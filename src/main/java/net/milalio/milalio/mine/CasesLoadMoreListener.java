package net.milalio.milalio.mine;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * The end of MyCasesActivity's list: loads the next page.
 */
class CasesLoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final MyCasesActivity activity;

    CasesLoadMoreListener(MyCasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.request.loadMore();
    }
}
