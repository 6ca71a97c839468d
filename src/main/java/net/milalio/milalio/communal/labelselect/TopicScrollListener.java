package net.milalio.milalio.communal.labelselect;

import android.view.View;
import android.widget.AbsListView;

/**
 * The shadow under the chosen topics shows once the topic list is scrolled away from its top.
 */
class TopicScrollListener implements AbsListView.OnScrollListener {

    private final LableSubscribeActivity activity;

    TopicScrollListener(LableSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        activity.shadowView.setVisibility(atTop ? View.GONE : View.VISIBLE);
    }
}
