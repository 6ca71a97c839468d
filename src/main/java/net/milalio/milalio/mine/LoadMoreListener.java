package net.milalio.milalio.mine;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * Scrolling to the end of MyAnswerActivity's or MyBlackListActivity's list: loads the next page
 * (the blacklist's next pages come through loadPage, 15 rows a page).
 */
class LoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private MyAnswerActivity answerActivity;
    private MyBlackListActivity blackListActivity;

    LoadMoreListener(MyAnswerActivity activity) {
        this.answerActivity = activity;
    }

    LoadMoreListener(MyBlackListActivity activity) {
        this.blackListActivity = activity;
    }

    @Override
    public void onLoadMore() {
        if (answerActivity != null) {
            answerActivity.pageLoader.loadMore();
        } else {
            blackListActivity.loadPage(blackListActivity.entities.size() / 15);
        }
    }
}
