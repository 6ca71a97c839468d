package net.milalio.milalio.mine;

import android.view.View;

/**
 * The loading view's retry button on MyAnswerActivity or MyBlackListActivity: shows the loading
 * state and requests the first page again.
 */
class RetryListener implements View.OnClickListener {

    private MyAnswerActivity answerActivity;
    private MyBlackListActivity blackListActivity;

    RetryListener(MyAnswerActivity activity) {
        this.answerActivity = activity;
    }

    RetryListener(MyBlackListActivity activity) {
        this.blackListActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (answerActivity != null) {
            answerActivity.refreshView.showLoading();
            answerActivity.pageLoader.load();
        } else {
            blackListActivity.refreshView.showLoading();
            blackListActivity.request.load();
        }
    }
}
