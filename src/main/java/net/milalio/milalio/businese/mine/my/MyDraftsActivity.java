/*
 * Hosts two draft tabs, case drafts and post drafts, in a ViewPager with a sliding tab strip, and
 * coordinates them. The navigation bar's right button toggles edit mode on the visible tab through
 * the EditableTab interface, using the button's own label as the current state. Draft counts from
 * DraftUtils and PostDraftUtils go into the page title and both tab titles at setup and again on
 * each REFRESH_DRAFT_COUNT event. A successful result for request code 5 reloads the visible tab.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.PostDraftUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class MyDraftsActivity extends NavigationActivity {

    @BindView(R.id.stl_slidingtablayout)
    SlidingTabLayout stlSlidingtablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private TabFragmentPagerAdapter.FragmentData caseTab;
    private TabFragmentPagerAdapter.FragmentData postTab;
    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tabs_view_layout);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so count events reach the activity for
        // its whole lifetime.
        EventBus.getDefault().register(this);

        setupTabs();

        // A missing extra means 0 and opens the case tab; any other value opens the post tab, e.g.
        // 3 selects page 1.
        int currentPage = getIntent().getIntExtra("BUNDLE_DATA", 0);
        viewpager.setCurrentItem(currentPage == 0 ? 0 : 1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupTabs() {
        List<TabFragmentPagerAdapter.FragmentData> datas = new ArrayList<>(2);
        caseTab = new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_case),
                MyDraftCaseFragment.class, null);
        postTab = new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_post),
                MyPostDraftFragment.class, null);
        // The order fixes the indices: 0 is the case tab and 1 the post tab, which updateTitles
        // relies on.
        datas.add(caseTab);
        datas.add(postTab);

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), datas);
        viewpager.setAdapter(pagerAdapter);
        // 监听滑动切换
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Switching pages resets the label to edit and turns edit mode off on the newly
                // selected tab.
                applyEditMode(true);
            }
        });
        //属性设置
        TabLayoutStyler.apply(stlSlidingtablayout, viewpager, true);
        stlSlidingtablayout.setViewPager(viewpager);

        // Runs after setViewPager; it writes into the strip's title views at indices 0 and 1.
        updateTitles();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        navBar.setTitle(R.string.activity_my_draft);

        navBar.setRightText(R.string.more_item_edit);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the label reads edit, applyEditMode(false) switches it to cancel and turns
                // edit mode on; otherwise the reverse happens.
                boolean editLabelShown = isEditLabelShown();
                applyEditMode(!editLabelShown);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with RESULT_OK reloads the visible tab.
        if (resultCode == RESULT_OK && requestCode == 5) {
            reloadCurrentTab();
        }
    }

    private void reloadCurrentTab() {
        if (pagerAdapter != null) {
            // A null result fails the instanceof check, so nothing is reloaded then.
            Fragment current = pagerAdapter.getCachedFragment(viewpager.getCurrentItem());
            if (current instanceof EditableTab) {
                ((EditableTab) current).refresh();
            }
        }
    }

    /**
     * b is the inverse of edit mode: true shows the edit label and sets edit mode off, false shows
     * cancel and sets it on.
     */
    private void applyEditMode(boolean b) {
        getNavigationBar().setRightText(getString(b ? R.string.more_item_edit : R.string.cancel));
        if (pagerAdapter != null) {
            Fragment current = pagerAdapter.getCachedFragment(viewpager.getCurrentItem());
            if (current instanceof EditableTab) {
                ((EditableTab) current).setEditMode(!b);
            }
        }
    }

    private boolean isEditLabelShown() {
        // The edit state lives in the label text, compared against the localized edit string.
        return getNavigationBar().getRightText().getText().equals(getString(R.string.more_item_edit));
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> msg) {
        if (msg != null) {
            if (msg.getType() == EventMsg.REFRESH_DRAFT_COUNT) {
                updateTitles();
            }
        }
    }

    private void updateTitles() {
        // Example: 2 case drafts and 3 post drafts give format titles with 5, 2 and 3; a zero
        // count uses the plain label for that title.
        int casemSize = DraftUtils.countDrafts(this, AccountUtil.getUserId());
        int postSize = PostDraftUtils.countDrafts(this, AccountUtil.getUserId());
        int allSize = casemSize + postSize;
        String caseTitle;
        String postTitle;
        String allTitle;
        if (allSize == 0) {
            allTitle = getString(R.string.activity_my_draft);
        } else {
            allTitle = getString(R.string.activity_my_draft_format, allSize);
        }
        getNavigationBar().setTitle(allTitle);

        if (casemSize == 0) {
            caseTitle = getString(R.string.home_label_case);
        } else {
            caseTitle = getString(R.string.home_label_case_format, casemSize);
        }

        if (postSize == 0) {
            postTitle = getString(R.string.home_label_post);
        } else {
            postTitle = getString(R.string.home_label_post_format, postSize);
        }

        ((TextView) stlSlidingtablayout.getTitleTextViews().get(0)).setText(caseTitle);
        ((TextView) stlSlidingtablayout.getTitleTextViews().get(1)).setText(postTitle);
    }

    /**
     * Lets the activity drive whichever cached tab fragment implements it without knowing its
     * class.
     */
    public interface EditableTab {
        void setEditMode(boolean editMode);

        void refresh();
    }
}
