/*
 * Shows the signed-in user's collected items in four swipeable tabs: cases, posts, videos and live
 * sessions. Each tab is a fragment that TabFragmentPagerAdapter builds from a class and an
 * argument bundle. onCreate inflates the shared tabs layout, binds the views with ButterKnife and
 * then calls loadTabs, which needs both bound fields. The BUNDLE_DATA integer in each bundle picks
 * the fragment's list mode, and this screen passes different values than MyPublistedActivity does
 * for the same fragments.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class MyFavoriteActivity extends NavigationActivity {


    @BindView(R.id.stl_slidingtablayout)
    SlidingTabLayout stlSlidingtablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_tabs_view_layout);
        // Binding must follow setContentView so the pager and tab strip ids exist in the
        // hierarchy; loadTabs dereferences both fields right after.
        ButterKnife.bind(this);

        loadTabs();
    }

    private void loadTabs() {
        List<TabFragmentPagerAdapter.FragmentData> list = new ArrayList<>(4);
        // Mode 1 for the case and post fragments; MyPublistedActivity passes 0 to the same classes
        // for the user's published items, and MyPostItemFragment maps 1 to the followed-question
        // list.
        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_case), MyCaseItemFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 1).getBundle()));

        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_post), MyPostItemFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 1).getBundle()));
        // The video tab gets no argument bundle at all, unlike the other three.
        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.home_label_video), MyVideoCollectFragment.class,
                null));
        // Mode 0 makes MyLiveApplyFragment load the live sessions the user signed up for rather
        // than the ones they published.
        list.add(new TabFragmentPagerAdapter.FragmentData(getString(R.string.live), MyLiveApplyFragment.class,
                new BundleBuilder().putInt("BUNDLE_DATA", 0).getBundle()));
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // The styler gets both the strip and the pager, and the strip is linked to the pager only
        // after the pager has its adapter, so the four tab titles are available.
        TabLayoutStyler.apply(stlSlidingtablayout, viewpager, true);
        stlSlidingtablayout.setViewPager(viewpager);
    }

    @Override
    protected void setupNavigationBar(NavigationBar nav) {
        super.setupNavigationBar(nav);
        nav.setTitle(R.string.my_favorite);
    }
}
