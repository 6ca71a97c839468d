/*
 * Serves MyAnswerActivity, whose pageLoader refreshes, or MyBlackListActivity, whose request
 * refreshes. Each constructor sets one field, and the other stays null.
 */
package net.milalio.milalio.mine;

import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout;

/**
 * Pull to refresh on MyAnswerActivity or MyBlackListActivity: requests the first page again.
 */
class RefreshListener implements ISwipeRefreshLayout.OnRefreshListener {

    private MyAnswerActivity answerActivity;
    private MyBlackListActivity blackListActivity;

    RefreshListener(MyAnswerActivity activity) {
        this.answerActivity = activity;
    }

    RefreshListener(MyBlackListActivity activity) {
        this.blackListActivity = activity;
    }

    @Override
    public void onRefresh() {
        // The answer activity is checked first; when it is null, the blacklist activity must be
        // set.
        if (answerActivity != null) {
            answerActivity.pageLoader.refresh();
        } else {
            blackListActivity.request.refresh();
        }
    }
}
