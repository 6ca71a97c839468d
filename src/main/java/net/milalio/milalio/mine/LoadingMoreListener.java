/*
 * Starts the next page load for OrganizationRequestFragment when its list reaches the end, if its
 * requestLoader exists and reports more pages.
 */
package net.milalio.milalio.mine;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * The end of OrganizationRequestFragment's list: loads the next page of requests.
 */
class LoadingMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final OrganizationRequestFragment fragment;

    LoadingMoreListener(OrganizationRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.requestLoader != null && fragment.requestLoader.hasMore()) {
            // With no loader, or with no more pages, the call does nothing.
            fragment.listView.onLoadMoreStart();
            fragment.requestLoader.loadMore();
        }
    }
}
