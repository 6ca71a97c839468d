/*
 * Keeps the search result tabs in step with the pager. Each of the three paging callbacks is
 * forwarded to FragmentTitleTabs so the tab strip follows the swipe. When a page is selected, the
 * activity is also asked to refresh the fragment at that position.
 */
package net.milalio.milalio.hub;

import android.support.v4.view.ViewPager;

import net.milalio.milalio.common.FragmentTitleTabs;

/**
 * Result tabs of the search: records the page shown and lets its fragment load the keyword.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SearchActivity activity;
    private final FragmentTitleTabs titleTabs;

    TabPageChangeListener(SearchActivity activity, FragmentTitleTabs titleTabs) {
        this.activity = activity;
        this.titleTabs = titleTabs;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titleTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        titleTabs.onPageSelected(position);
        // Runs after the tab strip is updated; the false flag is passed to the activity unchanged.
        activity.notifyFragmentRefresh(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        titleTabs.onPageScrollStateChanged(state);
    }
}
