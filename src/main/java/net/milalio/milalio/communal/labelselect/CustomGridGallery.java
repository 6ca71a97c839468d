/*
 * Shows the selected topics as pages of a ViewPager, six per page in a three-column grid, with a
 * row of dots marking the current page. selectTopic and removeTopic both edit the topics list,
 * recompute pageCount, rebuild every GridView page from scratch, notify the adapter and redraw the
 * dots. The adapter serves the prebuilt pages from pageViews and reports every position as
 * changed, so each rebuild replaces all pages. currentPage is read when drawing dots, and a fresh
 * PageChangeListener is given this view on each redraw.
 */
package net.milalio.milalio.communal.labelselect;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.labelselect.LabelDeleteAdapter;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.DensityUtils;

/**
 * 标签选择的自定义Grid展示
 */
public class CustomGridGallery extends LinearLayout {
    private List<GridView> pageViews;
    private CustomViewPager pager;
    private PageAdapter pagerAdapter;
    private PageChangeListener pageChangeListener;
    int pageCount;
    int currentPage = 0;
    LinearLayout dotLayout;

    private List<TopicEntity> topics;

    public CustomGridGallery(Context context) {
        super(context);
        initView();
    }

    public CustomGridGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomGridGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Page i holds items 6i to 6i+5, and the last page takes whatever is left, e.g. 8 topics give
     * page 1 the indices 6 and 7.
     */
    private GridView createGridPage(int pageIndex) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_grid_lable_custom, null);
        GridView grid = (GridView) v.findViewById(R.id.view_grid_select_lable);
        grid.setNumColumns(3);
        int start = pageIndex * 6;
        int end = pageIndex == pageCount - 1 ? topics.size() : start + 6;
        List<TopicEntity> temp = new ArrayList<>();
        for (; start < end; start++) {
            temp.add(topics.get(start));
        }
        LabelDeleteAdapter adapter = new LabelDeleteAdapter(getContext(), temp);
        grid.setAdapter(adapter);
        return grid;
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_lable_custom, null);
        pager = (CustomViewPager) rootView.findViewById(R.id.view_pager_select_lable);
        pager.setOffscreenPageLimit(5);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.lin_dot_pager);
        addView(rootView);

        pageViews = new ArrayList<>();
        topics = new ArrayList<>();
        pagerAdapter = new CustomGridGallery.PageAdapter();
        pager.setAdapter(pagerAdapter);

    }

    /**
     * 刷新指示点
     */
    private void updateDots(boolean rebuild, boolean resetPosition) {
        dotLayout.removeAllViews();
        dotLayout.setVisibility(View.GONE);
        // With one page or none the dots stay hidden and the page listener is left as it was.
        if (pageCount > 1) {
            dotLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(5.0F));
                lp.setMargins(5, 0, 5, 0);
                dot.setBackgroundResource(R.mipmap.ic_lable_dot_normal);
                dotLayout.addView(dot, lp);
            }
            ((ImageView) dotLayout.getChildAt(currentPage)).setBackgroundResource(R.mipmap.ic_lable_dot_click);
            if (rebuild && resetPosition) {
                // Index pageCount is one past the last page; ViewPager clamps it, so the pager
                // scrolls to the last page, e.g. page 2 of 3.
                pager.setCurrentItem(pageCount, true);
            }
            // The old listener is removed first so only one stays attached after repeated redraws.
            pager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = new PageChangeListener(this);
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * 删除一个标签,并刷新标签页
     */
    public void removeTopic(TopicEntity topic) {
        topics.remove(topic);
        // Integer ceiling: 7 topics give 7/6+1 = 2 pages; 12 give 3 and drop to 2 because 12 % 6
        // is 0; 0 give 1 and drop to 0.
        pageCount = topics.size() / 6 + 1;
        if (topics.size() % 6 == 0) {
            pageCount -= 1;
        }
        // destroyItem does nothing, so the old pages are detached here before new ones are built.
        pager.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView v = createGridPage(i);
            pageViews.add(v);
        }
        pagerAdapter.notifyDataSetChanged();
        updateDots(false, false);
    }

    /**
     * 按选中状态更新选中队列
     */
    public void selectTopic(TopicEntity topic, boolean resetPageIndex) {
        // Type 1 topics go to the front whatever their select flag; others are appended when
        // selected and removed when not. Appending does not check for an existing copy.
        if (topic.getType() == 1) {
            topics.add(0, topic);
        } else {
            if (topic.isSelect()) {
                topics.add(topic);
            } else {
                topics.remove(topic);
            }
        }
        pageCount = topics.size() / 6 + 1;
        if (topics.size() % 6 == 0) {
            pageCount -= 1;
        }
        pager.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView v = createGridPage(i);
            pageViews.add(v);
        }
        pagerAdapter.notifyDataSetChanged();
        updateDots(true, resetPageIndex);
    }

    public List<TopicEntity> getSelectTopics() {
        // The live list, not a copy; changes by the caller are seen by the next rebuild.
        return topics;
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every page makes notifyDataSetChanged re-instantiate all of them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page already attached is not added a second time, which would throw.
            if (pageViews.get(position).getParent() == null) {
                container.addView(pageViews.get(position));
            }
            return pageViews.get(position);
        }
    }
}
