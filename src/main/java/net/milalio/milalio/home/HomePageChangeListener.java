/*
 * Once the pager settles on a page, its index goes into the static HomeMainFragment.currentTab,
 * pagerInitialized is set, and the label at the same index in labelIds is checked; scroll progress
 * and scroll state are ignored.
 */
package net.milalio.milalio.home;

import android.support.v4.view.ViewPager;

/**
 * Keeps HomeMainFragment.currentTab and the checked label in step with the pager page.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    private final HomeMainFragment fragment;

    HomePageChangeListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        HomeMainFragment.currentTab = position;
        fragment.pagerInitialized = true;
        // The bounds check means a page with no matching entry in labelIds checks no label instead
        // of throwing.
        if (position >= 0 && position < fragment.labelIds.length) {
            fragment.labelGroup.check(fragment.labelIds[position]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
