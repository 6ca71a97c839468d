/*
 * Builds one tab per page of the bound pager inside a horizontally scrolling row, and keeps the
 * selected tab in step with the page. The indicator registers itself as the pager's page-change
 * listener and passes each event on to an optional outside listener. notifyDataSetChanged rebuilds
 * every tab from the adapter's count and titles; it runs on binding and when the gap width
 * changes. setCurrentItem marks one tab as selected and, after layout, scrolls that tab to the
 * centre.
 */
package net.milalio.milalio.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.utils.DensityUtils;

/**
 * A scrolling row of tabs, one per page of the bound ViewPager, titled by the adapter's page
 * titles. Tapping a tab turns to its page; tapping the current tab again calls the double-click
 * listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Receives each pager event after the indicator has handled it, because the indicator itself
     * occupies the pager's listener slot.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View.OnClickListener tabDoubleClickListener;
    private int dividerWidth;
    /**
     * Tab index last marked as selected.
     */
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // Wrap-content width lets the tab row grow wider than this view, which is what allows it
        // to scroll.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again is a no-op, so its listener is not added twice and the tabs
        // are not rebuilt.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the previous pager so its page changes no longer move these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager must not be null; it is dereferenced here.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabDoubleClickListener(View.OnClickListener listener) {
        tabDoubleClickListener = listener;
    }

    /**
     * Space between two tabs, in pixels.
     */
    public void setTabDividerWidth(int width) {
        dividerWidth = width;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Clears the old tabs first. With no pager or no adapter the row stays empty.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // 12dp of padding on each side of every title.
        int padding = DensityUtils.dpToPx(12.0);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TabView tab = new TabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title is shown as empty text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before setCurrentItem, so the comparison uses the page shown before the
                    // tap. Tapping tab 2 while page 2 is showing fires the double-click listener;
                    // tapping tab 3 only turns the page.
                    if (viewPager.getCurrentItem() == index && tabDoubleClickListener != null) {
                        tabDoubleClickListener.onClick(v);
                    }
                    viewPager.setCurrentItem(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Only tabs after the first get a left margin, so n tabs have n-1 gaps.
            if (i > 0) {
                lp.leftMargin = dividerWidth;
            }
            tabLayout.addView(tab, lp);
        }
        // Clamps the pager's page to the last tab. With zero pages this gives -1; nothing is then
        // selected, and getChildAt(-1) returns null, so no scroll happens.
        selectedIndex = Math.min(viewPager.getCurrentItem(), count - 1);
        setCurrentItem(selectedIndex);
    }

    private void setCurrentItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Exactly the tab at index gets the selected state, which selector backgrounds or text
            // colours can react to.
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        final View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so the scroll runs after layout; freshly added tabs have no position or width
            // yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. For example, a tab at left 500 and width 100 in a 400-wide
                    // view scrolls to 500 - 150 = 350. smoothScrollTo clamps to the scroll range,
                    // so tabs near either end stay at the edge.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /** One tab, showing its page's title. */
    public static class TabView extends TextView {
        public TabView(Context context) {
            super(context);
        }
    }

    /** The tab of a page; null before the pager is bound. */
    public TabView getTabViewAtPositon(int position) {
        // Also null for any position outside the tab count.
        return (TabView) tabLayout.getChildAt(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step with swipes as well as taps.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
