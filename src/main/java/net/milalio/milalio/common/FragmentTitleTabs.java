package net.milalio.milalio.common;

import android.content.Context;
import android.support.v4.view.ViewPager;

import net.milalio.milalio.common.track.TrackManager;

/**
 * Tracks the tab pages of a pager by name: each selected page is recorded as the page shown.
 */
public class FragmentTitleTabs implements ViewPager.OnPageChangeListener {

    private final String[] pageNames;

    public FragmentTitleTabs(Context context, String[] pageNames) {
        this.pageNames = pageNames;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < pageNames.length) {
            TrackManager.getInstance().onJumpPage(pageNames[position]);
            TrackManager.getInstance().onResumePage(pageNames[position]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
