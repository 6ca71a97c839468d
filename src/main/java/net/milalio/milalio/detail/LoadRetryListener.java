package net.milalio.milalio.detail;

import android.view.View;

/**
 * Retry on the news detail's error view: loads the detail again.
 */
class LoadRetryListener implements View.OnClickListener {

    private final NewsDetailFragment fragment;

    LoadRetryListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.showLoading();
        fragment.loadNewsDetail();
    }
}
