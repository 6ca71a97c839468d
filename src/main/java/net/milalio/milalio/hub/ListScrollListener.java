package net.milalio.milalio.hub;

import android.widget.AbsListView;

/**
 * Scrolling the circle's feed animates the header and the title bar with it.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    private final CircleDetailsActivity activity;

    ListScrollListener(CircleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.startHeaderAnimation(view);
    }
}
