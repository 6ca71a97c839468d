package net.milalio.milalio.home;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * Scrolling to the end of the search results loads their next page, if there is one.
 */
class ChannelLoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final SearchNewsChannelActivity activity;

    ChannelLoadMoreListener(SearchNewsChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.searchRequest != null && activity.searchRequest.hasMore()) {
            activity.searchRequest.loadMore();
        } else {
            activity.refreshView.getListView().onLoadMoreComplete();
        }
    }
}
