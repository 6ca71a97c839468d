package net.milalio.milalio.mine;

import android.view.View;

/**
 * The retry button of MyQuestionActivity's loading view: shows loading and requests again.
 */
class RetryListener2 implements View.OnClickListener {

    private final MyQuestionActivity activity;

    RetryListener2(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshView.showLoading();
        activity.request.load();
    }
}
