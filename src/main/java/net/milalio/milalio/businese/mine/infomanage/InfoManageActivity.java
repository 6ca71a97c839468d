/*
 * Builds a three-tab pager for base info, approval and academic info, and gives each fragment
 * class a Bundle with its tab index and a Parcelable parameter object from InfoManagePresenter.
 * The approval tab receives the approve params and the other two share the base params.
 * loadUserInfo runs before the bundles are made, so the base params already hold the name and
 * section. Page selections are reported as tracking events, and an optional "position" extra
 * chooses the starting tab.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.NavigationBarActivity;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.NavigationBar;

public class InfoManageActivity extends NavigationBarActivity implements InfoManageView {

    private InfoManagePresenter presenter;

    @BindView(R.id.common_tab_viewpager)
    CommonTabViewPager commonTabViewpager;

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        navBar.setTitle(getString(R.string.mine_info_manage_title));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_manage2);
        ButterKnife.bind(this);
        presenter = new InfoManagePresenter(this);
        initTabs();
        // Reports entry to this page under the name built by getPageName().
        onJump(getPageName());

        // getExtras() is null when the intent carries no extras, so the position lookup is
        // guarded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, and 0 is the first tab, so the pager is
            // moved only for a nonzero position. For example, position 2 opens the academic tab.
            int position = extras.getInt("position");
            if (position != 0) {
                commonTabViewpager.setPosition(position);
            }
        }
    }

    private void initTabs() {
        // This must run before the bundles below, because it fills the base params with name and
        // sectionId.
        presenter.loadUserInfo();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.setting_baseinfo));
        titles.add(getString(R.string.setting_approve));
        titles.add(getString(R.string.setting_academic));

        // The list is raw because it holds Class objects for the adapter to create the fragments
        // from.
        List fragments = new ArrayList<>();
        fragments.add(InfoBaseFragment2.class);
        fragments.add(InfoApproveFragment.class);
        fragments.add(InfoAcademicFragment.class);
        List<Bundle> pageArgs = new ArrayList<>();

        for (int i = 0; i < titles.size(); i++) {
            Bundle bundle = new Bundle();
            // Each tab's Bundle carries its index under BUNDLE_DATA and its params under
            // BUNDLE_ARGE.
            bundle.putInt("BUNDLE_DATA", i);
            // the approve tab gets its own parameters, the other tabs share the base ones
            if (i == 1) {
                bundle.putParcelable("BUNDLE_ARGE", presenter.getApproveParams());
            } else {
                bundle.putParcelable("BUNDLE_ARGE", presenter.getBaseParams());
            }
            pageArgs.add(bundle);
        }
        TabFragmentPagerAdapter adapter =
            new TabFragmentPagerAdapter<>(getSupportFragmentManager(), titles, fragments, pageArgs);

        commonTabViewpager.setPagerAdapter(adapter);

        // With a limit of 3 and only 3 tabs, every tab fragment stays alive while the user
        // switches between them.
        commonTabViewpager.setOffscreenPageLimit(titles.size());

        // One tracking event is sent per selected tab index. Any index other than 0, 1 or 2 sends
        // nothing.
        commonTabViewpager.getPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    onEvent(TrackUtils.buildEventName("baseInfo"));
                } else if (position == 1) {
                    onEvent(TrackUtils.buildEventName("credentials"));
                } else if (position == 2) {
                    onEvent(TrackUtils.buildEventName("academicAchievement"));
                }
            }
        });
    }

    /**
     * The same page name is used for the entry event in onCreate.
     */
    @Override public String getPageName() {
        return TrackUtils.buildPageName("myInfoManage");
    }
}
