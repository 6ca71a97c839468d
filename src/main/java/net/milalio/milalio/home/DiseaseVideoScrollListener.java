package net.milalio.milalio.home;

import android.widget.AbsListView;

/**
 * Scrolling the list moves the disease header and fades in the title bar.
 */
class DiseaseVideoScrollListener implements AbsListView.OnScrollListener {

    private final DiseaseVideoPageActivity activity;

    DiseaseVideoScrollListener(DiseaseVideoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.headerView.execAnimation(view, activity.titleBar);
    }
}
