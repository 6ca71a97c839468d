/*
 * Clears the help list's badge when the tab at position 1 is selected while the stored flag is
 * set.
 */
package net.milalio.milalio.visit;

import android.support.v4.view.ViewPager;

import net.milalio.milalio.utils.SpUtils;

/**
 * Opening the appraise tab (position 1) clears its red point.
 */
class TitleBarClickListener implements ViewPager.OnPageChangeListener {

    private final MyHelpListActivity activity;

    TitleBarClickListener(MyHelpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The flag is checked first, so later selections of the tab do nothing until something
        // sets it to true again.
        if (position == 1 && SpUtils.getBoolean(activity, "redpoint_help")) {
            SpUtils.putBoolean(activity, "redpoint_help", false);
            activity.hideBadge();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
