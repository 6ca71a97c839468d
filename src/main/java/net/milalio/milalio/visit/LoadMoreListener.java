package net.milalio.milalio.visit;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * Scrolling to the end of the applicant list loads its next page.
 */
class LoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final PublisherHelpDetailActivity activity;

    LoadMoreListener(PublisherHelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.pendingRequest != null) {
            activity.pendingRequest.loadMore();
        }
    }
}
