package net.milalio.milalio.hub;

import android.view.View;

/**
 * "More" button of the post page: opens the post's menu under the button.
 */
class MoreButtonClickListener implements View.OnClickListener {

    private final PostDetailActivity activity;

    MoreButtonClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu(v);
    }
}
