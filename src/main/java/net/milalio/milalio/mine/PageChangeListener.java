package net.milalio.milalio.mine;

import android.support.v4.view.ViewPager;

/**
 * Keeps MyVideosActivity's current tab index in step with the page the pager shows.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MyVideosActivity activity;

    PageChangeListener(MyVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
    }
}
