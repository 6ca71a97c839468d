/*
 * A screen of group listings split into four tabs, with a search button in the navigation bar.
 * onCreate sets the layout, binds mVp, then builds the tabs. Every tab uses GroupListFragment and
 * is told apart only by an integer argument, its tab index. The title, fragment-class and argument
 * lists are matched by position when they are handed to TabFragmentPagerAdapter.
 */
package net.milalio.milalio.businese.feed.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.NavigationBar;

public class GroupAllPageActivity extends NavigationActivity {

    @BindView(R.id.common_tab_viewpager)
    CommonTabViewPager mVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the pager view can be found.
        super.setContentView(R.layout.home_group_all_page);
        ButterKnife.bind(this);
        initTabs();

    }

    @Override
    protected void setupNavigationBar(NavigationBar mNavigationBar) {
        super.setupNavigationBar(mNavigationBar);
        // The right icon opens the group search screen.
        mNavigationBar.setTitle(R.string.find_team_by_kind);
        mNavigationBar.setRightIcon(R.mipmap.ic_home_search);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityNavigator.start(mContext, GroupSearchPageActivity.class);
            }
        });
    }

    private void initTabs() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.group_type_all));
        tabTitles.add(getString(R.string.group_type_academy));
        tabTitles.add(getString(R.string.group_type_job));
        tabTitles.add(getString(R.string.group_type_other));
        // Must hold one entry per title, in the same order, since the adapter pairs lists by
        // index.
        List<Class<? extends Fragment>> tabContents = new ArrayList<>();
        tabContents.add(GroupListFragment.class);
        tabContents.add(GroupListFragment.class);
        tabContents.add(GroupListFragment.class);
        tabContents.add(GroupListFragment.class);
        List<Bundle> tabArgs = new ArrayList<>();
        // Tab i gets "BUNDLE_DATA" = i, so the four fragments receive 0, 1, 2 and 3 in title
        // order.
        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_DATA", i);
            tabArgs.add(bundle);
        }
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter<>(getSupportFragmentManager(), tabTitles, tabContents, tabArgs);
        mVp.setPagerAdapter(adapter);
        // Passes the tab count, 4, as the offscreen page limit.
        mVp.setOffscreenPageLimit(tabTitles.size());

        mVp.getPager().setCurrentItem(0);

    }
}
