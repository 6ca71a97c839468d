/*
 * Shows the signed-in user's published content in three tabs (cases, posts and live sessions they
 * started), with a navigation-bar button that opens MyDraftsActivity. onCreate inflates the shared
 * tabs layout, binds the views and builds the tabs. onResume recounts the drafts each time the
 * screen comes back, so the button label follows drafts added or deleted elsewhere.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.PostDraftUtils;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class MyPublistedActivity extends NavigationActivity {


    @BindView(R.id.stl_slidingtablayout)
    SlidingTabLayout stlSlidingtablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tabs_view_layout);
        ButterKnife.bind(this);
        loadTabs();
    }


    private void loadTabs() {
        List<TabFragmentPagerAdapter.FragmentData> list = new ArrayList<>(3);
        // Mode 0 asks the case and post fragments for published items; MyFavoriteActivity passes 1
        // to the same classes for collected ones.
        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_case), MyCaseItemFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 0).getBundle()));

        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_post), MyPostItemFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 0).getBundle()));
        // Mode 1 makes MyLiveApplyFragment list the live sessions the user published rather than
        // signed up for.
        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.live), MyLiveApplyFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 1).getBundle()));
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        TabLayoutStyler.apply(stlSlidingtablayout, viewpager, true);
        stlSlidingtablayout.setViewPager(viewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume, not just at creation, so returning from the drafts screen
        // updates the label.
        updateDraftCount();
    }

    @Override
    protected void setupNavigationBar(NavigationBar nav) {
        super.setupNavigationBar(nav);
        nav.setTitle(R.string.my_video_posted);
        nav.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drafts screen with no extras.
                ActivityNavigator.start(v.getContext(), MyDraftsActivity.class, null);
            }
        });
    }

    private void updateDraftCount() {
        // The total adds two separate stores, DraftUtils and PostDraftUtils; for example 2 and 3
        // drafts give 5, shown through the format string, while 0 shows the plain label.
        int count = DraftUtils.countDrafts(this, AccountUtil.getUserId());
        count += PostDraftUtils.countDrafts(this, AccountUtil.getUserId());
        getNavigationBar().setRightText(count == 0 ? getString(R.string.activity_my_draft) : getString(R.string.activity_my_draft_format, count));
    }
}
