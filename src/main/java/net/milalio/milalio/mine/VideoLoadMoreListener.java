/*
 * Answers the list's end-of-scroll event by asking UserVideoFragment's request for the next page.
 */
package net.milalio.milalio.mine;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * The end of UserVideoFragment's list: loads the next page of videos.
 */
class VideoLoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final UserVideoFragment fragment;

    VideoLoadMoreListener(UserVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Scrolls before the request exists or after the last page do nothing, and the footer
        // spinner starts only when a load is really issued.
        if (fragment.request != null && fragment.request.hasMore()) {
            fragment.listView.onLoadMoreStart();
            fragment.request.loadMore();
        }
    }
}
