/*
 * Lays out emoji groups as pages of a ViewPager and reports paging and taps to a
 * PagerViewListener. setEmojiconGroups builds each group's pages with createPages, one grid per
 * page, joins them into a single adapter and attaches a page-change listener once. countPages
 * repeats the page arithmetic of createPages so that setGroupPostion and onPageSelected can map
 * between a group index and a global page position without touching the views. The listener has to
 * be set before setEmojiconGroups to receive onPagesCreated, which is fired only there.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.utils.DensityUtils;

public class EmPagerView extends ViewPager {

    private PagerViewListener listener;
    private List<EmEaGroupEntity> groups;
    private List<EmojiconEntity> emojicons = new ArrayList<>();
    private List<View> pageViews;
    private int rows = 3;
    private int columns = 7;
    private int bigRows = 2;
    private int bigColumns = 4;
    /**
     * Position of the previously selected page; onPageSelected compares it with the new position
     * to tell entering a group apart from scrolling inside one.
     */
    private int currentPage;
    /**
     * Page counts of the first group and of the largest group, both reported through
     * onPagesCreated.
     */
    private int firstGroupPageCount;
    private int maxPageCount;
    private Context context;
    private PagerAdapter adapter;
    private PageChangeListener pageChangeListener;

    public EmPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmPagerView(Context context) {
        this(context, null);
    }

    /**
     * The list must be non-null. columns and bigColumns replace the defaults before any page is
     * built, while rows and bigRows stay at 3 and 2. Pages keep the list order, so group i starts
     * at the sum of the earlier groups' page counts.
     */
    public void setEmojiconGroups(List<EmEaGroupEntity> emojiconGroupList, int columns, int bigColumns) {
        if (emojiconGroupList == null) {
            throw new RuntimeException("emojiconGroupList is null");
        }
        this.groups = emojiconGroupList;
        this.columns = columns;
        this.bigColumns = bigColumns;

        pageViews = new ArrayList<View>();
        for (int i = 0; i < groups.size(); i++) {
            EmEaGroupEntity group = groups.get(i);
            List<EmojiconEntity> groupEmojicons = group.getEmojiconList();
            emojicons.addAll(groupEmojicons);

            List<View> pages = createPages(group);

            if (i == 0) {
                firstGroupPageCount = pages.size();
            }
            maxPageCount = Math.max(pages.size(), maxPageCount);
            pageViews.addAll(pages);
        }

        adapter = new EmojiconPagerAdapter(pageViews);
        setAdapter(adapter);
        // The null check keeps repeated calls from registering a second page-change listener.
        if (pageChangeListener == null) {
            pageChangeListener = new PageChangeListener();
            this.addOnPageChangeListener(pageChangeListener);
        }

        if (listener != null) {
            listener.onPagesCreated(maxPageCount, firstGroupPageCount);
        }
    }

    public void setPagerViewListener(PagerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Jumps without animation to the first page of a group by summing the page counts of all
     * earlier groups; counts of 3 and 2 put group 2 at page 5. Does nothing before an adapter is
     * set or for an index out of range.
     */
    public void setGroupPostion(int groupPos) {
        if (getAdapter() != null && groupPos >= 0 && groupPos < groups.size()) {
            int count = 0;
            for (int i = 0; i < groupPos; i++) {
                count += countPages(groups.get(i));
            }
            setCurrentItem(count, false);
        }
    }

    public List<View> createPages(EmEaGroupEntity group) {
        List<View> pages = new ArrayList<>();
        List<EmojiconEntity> emojiconList = group.getEmojiconList();
        // Small emojicon pages keep one cell free for the delete button
        int itemCount = columns * rows - 1;
        int ementyCount = emojiconList.size();
        EmojiconEntity.Type emojiEntityType = group.getType();

        // Big expression pages have no delete cell, so they use the whole bigRows * bigColumns
        // grid, 8 cells with the defaults.
        if (emojiEntityType == EmojiconEntity.Type.BIG_EXPRESSION) {
            itemCount = bigRows * bigColumns;
        }

        int pageCount;
        // Ceiling division: with 7 columns and 3 rows a page holds 20, so 45 emojis give 2 full
        // pages plus one holding the last 5. An empty group gives no pages.
        if (ementyCount % itemCount == 0) {
            pageCount = ementyCount / itemCount;
        } else {
            pageCount = ementyCount / itemCount + 1;
        }

        for (int i = 0; i < pageCount; i++) {
            View itemGridView = View.inflate(context, R.layout.ease_expression_gridview, null);
            GridView grid = (GridView) itemGridView.findViewById(R.id.gridview);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
            if (emojiEntityType == EmojiconEntity.Type.BIG_EXPRESSION) {
                grid.setNumColumns(bigColumns);
                layoutParams.setMargins(DensityUtils.dpToPx(21.0), DensityUtils.dpToPx(15.0), DensityUtils.dpToPx(21.0), DensityUtils.dpToPx(10.0));
            } else {
                grid.setNumColumns(columns);
                layoutParams.setMargins(DensityUtils.dpToPx(12.0), DensityUtils.dpToPx(28.0), DensityUtils.dpToPx(12.0), DensityUtils.dpToPx(21.0));
            }
            grid.setLayoutParams(layoutParams);

            List<EmojiconEntity> data = new ArrayList<>();
            // Every page but the last takes a full slice; the last one stops at the list size so a
            // short remainder does not overrun.
            if (i != pageCount - 1) {
                data.addAll(emojiconList.subList(i * itemCount, (i + 1) * itemCount));
            } else {
                data.addAll(emojiconList.subList(i * itemCount, ementyCount));
            }
            // Non-big pages end with a marker entity whose text the click handler below and
            // EmojiconAdapter check to handle and draw the delete cell.
            if (emojiEntityType != EmojiconEntity.Type.BIG_EXPRESSION) {
                EmojiconEntity deleteEntity = new EmojiconEntity();
                deleteEntity.setEmojiText("em_delete_delete_expression");
                data.add(deleteEntity);
            }
            final EmojiconAdapter gridAdapter = new EmojiconAdapter(context, 1, data, emojiEntityType);
            grid.setAdapter(gridAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at click time, so one set after the pages were built
                    // still receives taps.
                    EmojiconEntity emojicon = gridAdapter.getItem(position);
                    if (listener != null) {
                        String emojiconText = emojicon.getEmojiText();
                        if (emojiconText != null && emojiconText.equals("em_delete_delete_expression")) {
                            listener.onDeleteClicked();
                        } else {
                            listener.onEmojiconClicked(emojicon);
                        }
                    }
                }
            });
            pages.add(itemGridView);
        }

        return pages;
    }

    /**
     * Must use the same per-page capacity as createPages; if the two drift apart, the group starts
     * computed by setGroupPostion and onPageSelected no longer match the built pages.
     */
    private int countPages(EmEaGroupEntity group) {
        List<EmojiconEntity> emojiconList = group.getEmojiconList();
        int itemCount = columns * rows - 1;
        int ementyCount = emojiconList.size();

        EmojiconEntity.Type emojiEntityType = group.getType();

        if (emojiEntityType == EmojiconEntity.Type.BIG_EXPRESSION) {
            itemCount = bigRows * bigColumns;
        }

        if (ementyCount % itemCount == 0) {
            return ementyCount / itemCount;
        } else {
            return ementyCount / itemCount + 1;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            int count = 0;
            int groupIndex = 0;
            // Find the group holding the selected page and report whether it was entered or scrolled within
            for (EmEaGroupEntity g : groups) {
                int pageCount = countPages(g);
                if (count + pageCount > position) {
                    if (currentPage - count < 0) {
                        if (listener != null) {
                            listener.onGroupEntered(groupIndex, pageCount);
                            listener.onGroupPageSelected(0);
                        }
                    } else if (currentPage - count >= pageCount) {
                        if (listener != null) {
                            listener.onGroupEntered(groupIndex, pageCount);
                            listener.onGroupPageSelected(position - count);
                        }
                    } else {
                        if (listener != null) {
                            listener.onGroupPageScrolled(currentPage - count, position - count);
                        }
                    }
                    break;
                }
                count += pageCount;
                groupIndex++;
            }
            // Stored after the walk so the next selection is compared against this one.
            currentPage = position;
        }

    }

    /**
     * onPagesCreated comes from setEmojiconGroups, the group callbacks from page selection, and
     * onEmojiconClicked or onDeleteClicked from grid taps.
     */
    public interface PagerViewListener {

        void onPagesCreated(int maxPageCount, int firstGroupCount);

        void onGroupEntered(int index, int pagerCount);

        void onGroupPageSelected(int position);

        void onGroupPageScrolled(int scrollPosition, int position);

        void onEmojiconClicked(EmojiconEntity emojicon);

        void onDeleteClicked();

    }

}
