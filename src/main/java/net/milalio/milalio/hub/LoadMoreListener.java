package net.milalio.milalio.hub;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * End of the doctor circle list: loads the next page while there is one.
 */
class LoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final DoctorCircleActivity activity;

    LoadMoreListener(DoctorCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.request.hasNextPage()) {
            activity.request.loadMore();
        } else {
            activity.refreshView.getListView().onLoadMoreComplete();
        }
    }
}
