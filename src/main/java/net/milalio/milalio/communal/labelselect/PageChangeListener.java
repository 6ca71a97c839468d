/*
 * Keeps the gallery's dot row and currentPage in step with the ViewPager. Only page selection
 * matters, so the two scroll callbacks stay empty.
 */
package net.milalio.milalio.communal.labelselect;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import net.milalio.milalio.R;

/**
 * Moves the gallery's highlighted dot to the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final CustomGridGallery gallery;

    PageChangeListener(CustomGridGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset, so the dot at the selected position is highlighted and all others
        // are shown normal. Each child must be an ImageView for the cast.
        for (int i = 0; i < gallery.dotLayout.getChildCount(); i++) {
            ((ImageView) gallery.dotLayout.getChildAt(i)).setBackgroundResource(
                    i == position ? R.mipmap.ic_lable_dot_click : R.mipmap.ic_lable_dot_normal);
        }
        gallery.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
