/*
 * Feeds a fixed list of prebuilt page views to a ViewPager, where each page's key object is the
 * view itself.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The emoji pages (grids) of EmPagerView, one view per page.
 */
public class EmojiconPagerAdapter extends PagerAdapter {

    /**
     * getCount follows this list's size, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    private final List<View> views;

    public EmojiconPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must not already have a parent; destroyItem removes it, so the same page can be
        // added again later.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
