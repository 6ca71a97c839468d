/*
 * Stacks an EmPagerView of emoji pages above an EmTabBarView with a tab for each group. init adds
 * the tabs, wires tab taps to jump the pager and pager events to select the matching tab, forwards
 * emoji and delete taps to the base listener, and finally hands the groups to the pager.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;

/**
 * The chat's emoji menu: the pages of every emoji group above a tab per group.
 */
public class EmMenuView extends EmMenuBaseView {

    /**
     * Passed to EmPagerView as the grid width for normal groups; BIG_COLUMNS is the width for big
     * expressions.
     */
    private static final int COLUMNS = 7;
    private static final int BIG_COLUMNS = 4;

    private final EmPagerView pagerView;
    private final EmTabBarView tabBar;

    public EmMenuView(Context context) {
        this(context, null);
    }

    public EmMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pagerView = new EmPagerView(context);
        tabBar = new EmTabBarView(context);
        // Height 0 with weight 1 lets the pager take all the space the tab bar leaves.
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(tabBar);
    }

    /** Shows the groups, the first one selected; the tabs carry the groups' first emoji. */
    public void init(List<EmEaGroupEntity> groups) {
        // Tabs are added in group order, so a tab's position equals its group's index in the
        // pager's callbacks; a group with no emoji gets an empty label.
        for (EmEaGroupEntity group : groups) {
            List<EmojiconEntity> emojis = group.getEmojiconList();
            tabBar.addTab(emojis.isEmpty() ? "" : emojis.get(0).getEmojiText());
        }
        tabBar.setTabBarItemClickListener(new EmTabBarView.TabBarItemClickListener() {
            @Override
            public void onTabClicked(int position) {
                pagerView.setGroupPostion(position);
            }
        });
        pagerView.setPagerViewListener(new EmPagerView.PagerViewListener() {
            @Override
            public void onPagesCreated(int maxPageCount, int firstGroupCount) {
                tabBar.selectTab(0);
            }

            @Override
            public void onGroupEntered(int index, int pagerCount) {
                tabBar.selectTab(index);
            }

            @Override
            public void onGroupPageSelected(int position) {
            }

            @Override
            public void onGroupPageScrolled(int scrollPosition, int position) {
            }

            @Override
            public void onEmojiconClicked(EmojiconEntity emojicon) {
                if (listener != null) {
                    listener.onEmojiconClicked(emojicon);
                }
            }

            @Override
            public void onDeleteClicked() {
                if (listener != null) {
                    listener.onDeleteClicked();
                }
            }
        });
        // Called last, after both listeners are set, so any callback the pager raises while
        // building pages finds them in place.
        pagerView.setEmojiconGroups(groups, COLUMNS, BIG_COLUMNS);
    }
}
