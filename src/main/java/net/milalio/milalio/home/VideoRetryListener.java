package net.milalio.milalio.home;

import android.view.View;

/**
 * Retry on the video page's error view: shows loading and asks for the page data again.
 */
class VideoRetryListener implements View.OnClickListener {

    private final HomeVideoFragment fragment;

    VideoRetryListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshView.showLoading();
        fragment.loadVideoBanners();
    }
}
