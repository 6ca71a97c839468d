/*
 * Combines a ViewPager, a divider line and a tab indicator that is built only when first needed.
 * Every indicator method first runs checkIndicator, which inflates a ViewStub once and then keeps
 * the result in mIndicator. setPagerAdapter puts the adapter on the pager and then binds the
 * indicator to that pager, so the tabs follow the pages. onDrag asks ClickUtils about the view of
 * the fragment on the current page, so it relies on setPagerAdapter having run first.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.widget.DragLinearLayout;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.indicator.TabPageIndicator;

public class CommonTabViewPager extends FrameLayout implements
        DragLinearLayout.OnDragListener {

    private TabPageIndicator mIndicator;
    private ViewStub mIndicatorStub;
    private ViewPager mPager;
    private LineView mLine;
    private TabFragmentPagerAdapter<CharSequence> mPagerAdapter;

    public CommonTabViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CommonTabViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_tab_viewpager, this);
        // Only the stub is kept here; the indicator is created from it later.
        mIndicatorStub = ((ViewStub) view.findViewById(R.id.tabpager_indicator));
        mPager = ((ViewPager) view.findViewById(R.id.pager));
        mLine = ((LineView) view.findViewById(R.id.pager_line));

    }

    public void setLineGone() {

        mLine.setVisibility(GONE);
    }

    public void setTabDoubleClickListener(View.OnClickListener clickListener) {
        checkIndicator();
        mIndicator.setOnTabDoubleClickListener(clickListener);

    }

    /**
     * A ViewStub can be inflated only once, because it leaves its parent, so the result is cached
     * and later calls reuse it.
     */
    private void checkIndicator() {
        if (mIndicator == null) {
            mIndicator = (TabPageIndicator) mIndicatorStub.inflate();
        }
    }

    public void setIndicatorWidth(int width) {
        if (mIndicator == null) {
            mIndicator = (TabPageIndicator) mIndicatorStub.inflate();
        }
        mIndicator.setTabDividerWidth(width);
    }

    /** Left and right margin of the tab row, in pixels. */
    public void setLineMargin(int margin) {
        checkIndicator();
        // Only the left and right padding change; the current top and bottom padding are kept.
        mIndicator.setPadding(margin, mIndicator.getPaddingTop(), margin, mIndicator.getPaddingBottom());
    }

    public void setPagerAdapter(TabFragmentPagerAdapter pagerAdapter) {
        if (pagerAdapter == null) {
            throw new NullPointerException(" CommonTabViewPager setPagerAdapter : adapter == null !!!");
        }
        checkIndicator();
        mPagerAdapter = pagerAdapter;
        // The pager gets the adapter before setViewPager, so the indicator is bound to a pager
        // that already has its pages.
        mPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mPager);
        int count = pagerAdapter.getCount();
        String[] tabNames = new String[count];
        // Builds one entry per page: a BaseFragment gives its statistic name and any other
        // fragment gives "", so pages A, plain, B give [nameA, "", nameB].
        for (int i = 0; i < count; i++) {
            Fragment item = mPagerAdapter.getItem(i);
            if (item instanceof BaseFragment) {
                tabNames[i] = ((BaseFragment) item).getStatisticName();
            } else {
                tabNames[i] = "";
            }
        }
    }

    public void setOffscreenPageLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
    }

    public TabPageIndicator getIndicator() {
        checkIndicator();
        return mIndicator;
    }


    public ViewPager getPager() {
        return mPager;
    }

    @Override
    public boolean onDrag() {
        // Uses the current page index to look up that page's fragment, then decides from its view
        // whether dragging may start.
        return ClickUtils.canDrag(mPagerAdapter.getFragment(mPager.getCurrentItem()).getView());
    }

    public void notifyDataSetChanged() {
        updatePageIndicator();
    }

    public void updatePageIndicator() {
        checkIndicator();
        // Rebuilds the tabs from the pager; call this after the adapter's pages change.
        mIndicator.notifyDataSetChanged();
    }

    public TabFragmentPagerAdapter getmPagerAdapter() {
        return mPagerAdapter;
    }

    public void setPosition(int position) {
        mPager.setCurrentItem(position);

    }
}
