/*
 * Hosts the page for one disease: a titled navigation bar and a ViewPager of three
 * CaselibDiseaseFragment tabs for cases, videos and posts, linked to a sliding tab strip.
 * setupNavigationBar reads the disease id, title and starting tab from either the launch extras or
 * a URI. initView then builds the tabs from those values. A single PageSelectionDispatcher is
 * handed to the tab styler and collects listeners, namely the pager adapter and, through
 * getHomeExtra, each fragment's list adapter. On each selection it records a tracking event and
 * repeats the exposure check for the selected fragment.
 */
package net.milalio.milalio.businese.home.caselib;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.businese.home.extra.ActionFragmentData;
import net.milalio.milalio.businese.home.extra.HomeViewUtil;
import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.common.page.HomeExtraProvider;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class DiseaseHomePageActivity extends ToastActivity implements HomeExtraProvider {

    /**
     * 疾病ID
     */
    private int diseaseId;
    private String pageTitle;
    /**
     * Index of the tab to open first; setupTabs ignores values past the last tab.
     */
    private int initialTab;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.vp)
    ViewPager mVp;

    /**
     * On selection, after the base dispatch, builds a tracking source from the tab's data and
     * sends it. Then, if the selected fragment is already cached and exposure-aware, asks it to
     * report what is now on screen. Fragments not yet created are skipped.
     */
    private final PageSelectionDispatcher pageChangeListener = new PageSelectionDispatcher(){
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if(getAdapter() != null) {
                String from = HomeViewUtil.resolveTabAction("DiseaseHomePageActivity", position, getAdapter().getItemData(position));
                onEvent(from);
                final Fragment cachedFragment = getAdapter().getCachedFragment(position);
                if(cachedFragment instanceof  ExposureTriggerHolder) {
                    ((ExposureTriggerHolder) cachedFragment).getTrigger()
                            .exposeCurrent("onPageSelected_" + position + "_DiseaseHomePageActivity");
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_disease_page;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        TabLayoutStyler.apply(mSlidingTabLayout, mVp, true, pageChangeListener);
        setupTabs(diseaseId);
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        Uri uri = getIntent().getData();
        // Two entry paths exist: extras from an in-app launch, or query parameters from a URI.
        // parseInt throws if the disease id is missing or not a number; a missing or
        // non-numeric category falls back to the first tab.
        if (uri == null) {
            // On this path the launching intent must carry extras.
            Bundle savedInstanceState =  getIntent().getExtras();
            diseaseId = savedInstanceState.getInt("BUNDLE_ID");
            pageTitle = savedInstanceState.getString("BUNDLE_DATA");
            initialTab = savedInstanceState.getInt("BUNDLE_TYPE");
            onJump(getPageName());
        }else {
            diseaseId = Integer.parseInt(uri.getQueryParameter("diseaseid"));
            try {
                initialTab = Integer.parseInt(uri.getQueryParameter("categoryid"));
            } catch (NumberFormatException e) {
                initialTab = 0;
            }
            pageTitle = uri.getQueryParameter("name");
            // The URI path records the full link along with the page name.
            onJump(uri.toString(), getPageName());
        }
        navigationBar.setTitle(pageTitle);
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each tab gets its own fragment with the same disease id, a different content type and a
     * tracking action. Only index 0 gets extra=true, so only the case tab runs exposure checks
     * after loads.
     */
    private void setupTabs(int diseaseId) {
        List<TabFragmentPagerAdapter.FragmentData> fragmentDatas = new ArrayList<>();
        List<TabInfo> tabs =new ArrayList<>(4);
        //病例
        String title = getString(R.string.home_label_case);
        tabs.add(new TabInfo(title, "1", "btn:/tab/casem"));
        //视频
        title = getString(R.string.home_label_video);
        tabs.add(new TabInfo(title, "20,22", "btn:/tab/media"));
        //帖子
        title = getString(R.string.post);
        tabs.add(new TabInfo(title, "2", "btn:/tab/question"));

        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabInfo tab = tabs.get(i);
            Bundle data = new BundleHelper().putInt("disease_id", diseaseId)
                    .putString("disease_type", tab.diseaseType)
                    .putString("tabAction", tab.tabAction)
                    .putBoolean("extra", i == 0)
                    .getBundle();
            ActionFragmentData fragmentData = new ActionFragmentData(tab.tabTitle, CaselibDiseaseFragment.class, data );
            fragmentData.action = tab.tabAction;
            fragmentDatas.add(fragmentData);
        }
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentDatas);
        pageChangeListener.addListener(adapter);
        mVp.setAdapter(adapter);
        // Only an upper bound is checked. For example, categoryid 2 opens the posts tab, while 3
        // or more leaves the pager on its default page.
        if (initialTab < tabs.size())
            mVp.setCurrentItem(initialTab);
        mSlidingTabLayout.setViewPager(mVp);
    }

    @Override
    public void onBackPressed() {
        // Stores a flag in shared preferences before leaving; the navigation bar's back button
        // also goes through here.
        SPHelper.putBoolean(this, "show_case_lib", true);
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        // For example, disease 42 gives page:/disease-lib/disease/42. Before setupNavigationBar
        // assigns the id, diseaseId is 0.
        return "page:/disease-lib/disease/" +diseaseId;
    }

    @Override
    public PageSelectionDispatcher getHomeExtra() {
        // Fragments reach the dispatcher through this method to register their adapters for
        // page-selection events.
        return pageChangeListener;
    }

    /**
     * Holds one tab's title, content type string and tracking action.
     */
    private static class TabInfo{
        public String tabTitle;
        public String diseaseType;
        public String tabAction;

        public TabInfo(String tabTitle, String diseaseType, String tabAction) {
            this.tabTitle = tabTitle;
            this.diseaseType = diseaseType;
            this.tabAction = tabAction;
        }
    }
}
