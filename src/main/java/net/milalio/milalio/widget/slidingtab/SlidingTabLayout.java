/*
 * Shows a horizontally scrollable row of tabs for a ViewPager. The inner TabStrip draws the
 * underline, the dividers and the moving indicator. setViewPager builds one equal-width tab per
 * adapter page and registers InternalPageListener. From then on, scroll events move the indicator
 * through TabStrip.onPage, and page selection recolours the titles and scrolls the chosen tab into
 * view through updateSelectedTab. The styling setters only store values and invalidate the strip.
 * setCustomTabView, however, must be called before setViewPager, because tabs are inflated only
 * there.
 */
package net.milalio.milalio.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles for a ViewPager, with an indicator under the selected tab that follows the
 * page scroll. Tabs come from the adapter's page titles, in a custom tab layout when one is set.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colours (resource ids) of the indicator and of the dividers per tab.
     */
    public abstract static class TabColorizer {
        /**
         * Kept to resolve colour resource ids, because the abstract methods return ids, not colour
         * values.
         */
        private final Context context;

        public TabColorizer(Context context) {
            this.context = context;
        }

        protected abstract int getIndicatorColor(int position);

        protected abstract int getDividerColor(int position);

        /**
         * Resolves the id from the subclass into a colour value for the strip's Paint.
         */
        int indicatorColor(int position) {
            return context.getResources().getColor(getIndicatorColor(position));
        }

        int dividerColor(int position) {
            return context.getResources().getColor(getDividerColor(position));
        }
    }

    private final TabStrip strip;
    private final List<TextView> titleViews = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final InternalPageListener internalPageListener = new InternalPageListener();
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int selectedTextColorRes;
    private int normalTextColorRes;
    private TabColorizer colorizer;
    private boolean drawBottomUnderLine = true;
    private boolean drawVerticalIndicator = true;
    private boolean drawHorizontalIndicator = true;
    /**
     * Both heights are in pixels. The underline defaults to 1 px, while the constructor gives the
     * indicator 2 dp.
     */
    private int bottomIndicatorHeight = 1;
    private int selectIndicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the strip to at least this view's width, so the weighted tabs
        // can share that width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // 2 dp; on a density of 3.0 this is 6 px.
        selectIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Read only by setViewPager. textViewId must name a TextView inside the layout, because the
     * title is cast and then given its text.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        strip.invalidate();
    }

    /**
     * Both values are resource ids; 0 leaves that state's text colour untouched.
     */
    public void setTabTextColors(int selectedColorRes, int normalColorRes) {
        selectedTextColorRes = selectedColorRes;
        normalTextColorRes = normalColorRes;
        // Applies the colours at once when tabs exist; otherwise setViewPager applies them when it
        // builds the tabs.
        if (viewPager != null) {
            updateSelectedTab(viewPager.getCurrentItem());
        }
    }

    public void setDrawBottomUnderLine(boolean draw) {
        drawBottomUnderLine = draw;
        strip.invalidate();
    }

    public void setDrawVerticalIndicator(boolean draw) {
        drawVerticalIndicator = draw;
        strip.invalidate();
    }

    public void setDrawHorizontalIndicator(boolean draw) {
        drawHorizontalIndicator = draw;
        strip.invalidate();
    }

    public void setBottomIndicatorHeight(int px) {
        bottomIndicatorHeight = px;
        strip.invalidate();
    }

    public void setSelectIndicatorHeight(int px) {
        selectIndicatorHeight = px;
        strip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public List<TextView> getTitleTextViews() {
        return titleViews;
    }

    /**
     * Old tabs are cleared and the previous pager is unhooked first, so calling this again, or
     * with null, leaves no stale tabs or duplicate listeners.
     */
    public void setViewPager(ViewPager pager) {
        strip.removeAllViews();
        titleViews.clear();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(internalPageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(internalPageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields no tabs, but the listener stays registered.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            TextView title;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, strip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                // The default text tab gets 12 dp of padding on each side.
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, 0, pad, 0);
                tab = title;
            }
            title.setText(adapter.getPageTitle(i));
            // A final copy of i for the click listener.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip's width equally among the tabs.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // titleViews stays index-aligned with the strip's children, and updateSelectedTab
            // relies on that.
            titleViews.add(title);
        }
        updateSelectedTab(pager.getCurrentItem());
    }

    /**
     * Marks the tab at position selected, colours the titles and scrolls it into view.
     */
    public void updateSelectedTab(int position) {
        // The i < titleViews.size() check skips a child that has no matching title.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
            int colorRes = i == position ? selectedTextColorRes : normalTextColorRes;
            if (colorRes != 0 && i < titleViews.size()) {
                titleViews.get(i).setTextColor(getResources().getColor(colorRes));
            }
        }
        // An offset of 0 puts the indicator exactly under the tab rather than between two tabs.
        strip.onPage(position, 0f);
        View selected = strip.getChildAt(position);
        if (selected != null) {
            // Centres the tab. For a 1080 px view and a 200 px tab at left 900, it scrolls to 900
            // - 440 = 460; HorizontalScrollView clamps targets outside its range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Forwarded on every scroll frame, so the indicator slides between tabs.
            strip.onPage(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When an outside listener is set, the tabs are not updated here; that listener must
            // call updateSelectedTab itself to recolour the titles and scroll.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            } else {
                updateSelectedTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns drawing on for the lines below.
            setWillNotDraw(false);
        }

        void onPage(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int count = getChildCount();
            if (drawBottomUnderLine) {
                // Draws the underline across the whole strip, in the first tab's divider colour or
                // a translucent black.
                paint.setColor(colorizer != null ? colorizer.dividerColor(0) : 0x1A000000);
                canvas.drawRect(0, height - bottomIndicatorHeight, getWidth(), height, paint);
            }
            if (drawVerticalIndicator) {
                // Draws count - 1 dividers, one at each tab's right edge except the last, each
                // spanning the middle half of the height.
                for (int i = 0; i < count - 1; i++) {
                    View child = getChildAt(i);
                    paint.setColor(colorizer != null ? colorizer.dividerColor(i) : 0x1A000000);
                    canvas.drawRect(child.getRight(), height / 4f, child.getRight() + 1, height * 3 / 4f, paint);
                }
            }
            // Nothing is drawn while position has no tab, for example before any tabs are built.
            if (drawHorizontalIndicator && position < count) {
                View selected = getChildAt(position);
                float left = selected.getLeft();
                float right = selected.getRight();
                // Blends between the current and the next tab. At offset 0.25, with tabs at 0-200
                // and 200-400, the indicator spans 50-250.
                if (offset > 0f && position < count - 1) {
                    View next = getChildAt(position + 1);
                    left = offset * next.getLeft() + (1f - offset) * left;
                    right = offset * next.getRight() + (1f - offset) * right;
                }
                // The colour follows position alone, so it switches in one step when the page
                // changes, not gradually.
                paint.setColor(colorizer != null ? colorizer.indicatorColor(position) : 0xFF0064FF);
                canvas.drawRect(left, height - selectIndicatorHeight, right, height, paint);
            }
        }
    }
}
