package net.milalio.milalio.mine;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * The end of MyQuestionActivity's list: loads the next page.
 */
class LoadMoreListener2 implements MListViewCustomer.OnLoadMoreListener {

    private final MyQuestionActivity activity;

    LoadMoreListener2(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.request.loadMore();
    }
}
