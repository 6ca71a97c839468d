/*
 * Hosts four HelpListFragment pages in a tabbed pager, gives each page its tab position, and
 * titles the screen by whether the current account is an agency. It listens on EventBus from
 * onCreate until onDestroy. Each help status event reloads a fixed subset of the pages, and a red
 * badge on the second tab is shown when a stored flag is set.
 */
package net.milalio.milalio.visit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.widget.indicator.TabPageIndicator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FragmentTitleTabs;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.TabPagerAdapter;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.CommonTabViewPager;
import net.milalio.milalio.widget.BadgeView;
import net.milalio.milalio.widget.NavigationBar;

public class MyHelpListActivity extends BaseActivity2 {

	/**
	 * Statistic names in tab order. They match the names HelpListFragment reports for status
	 * filters 1, 2, 3 and 0, which are the values its tabs 0 to 3 map to.
	 */
	final FragmentTitleTabs fragmentTabs = new FragmentTitleTabs(this,
		// 处理中,评价中,完成,全部
		new String[]{"HelpListFragment_ing",
		"HelpListFragment_appraise",
		"HelpListFragment_complete",
		"HelpListFragment_all"});

	private BadgeView badge;
	private TabPageIndicator.TabView tabView;
 	private TabPagerAdapter pagerAdapter;

	private ViewPager.OnPageChangeListener pageChangeListener = new TitleBarClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		CommonTabViewPager viewPager = new CommonTabViewPager(this);
		setContentView(viewPager);
		//		viewpager的fragment list
		List<Class<?>> fragments = new ArrayList<>();
		List<Bundle> paramsList = new ArrayList<>();
		// Each page gets its index as BUNDLE_DATA, which the fragment maps to its status filter.
		for (int i = 0; i < 4; i++) {
			fragments.add(HelpListFragment.class);
			Bundle bundle = new Bundle();
			bundle.putInt("BUNDLE_DATA", i);
			paramsList.add(bundle);
		}
		pagerAdapter = new TabPagerAdapter<>(getSupportFragmentManager(), Arrays.asList(getResources().getStringArray(R.array.my_list_title)), fragments, paramsList);
		viewPager.setPagerAdapter(pagerAdapter);
		// A limit of 4 with four pages keeps every page held by the pager, so their loaders
		// outlive tab switches and events can still reload them.
		viewPager.setOffscreenPageLimit(4);
		viewPager.getIndicator().setOnPageChangeListener(pageChangeListener);
		// Tab 1 is the appraise tab, and the badge is attached there.
		tabView = ((TabPageIndicator) viewPager.getIndicator()).getTabViewAtPositon(1);
		showRedPointIfNeeded();
	}

	@SafeVarargs
	private final void reloadAll(ListLoader<HelpEntity>... loaders) {
		for (ListLoader<HelpEntity> loader : loaders) {
			if (loader != null) {
				loader.reload();
			}
		}
	}

	@Override
	protected void initActionBar(NavigationBar navigationBar) {
		if (AccountUtil.isAgency()) {
			navigationBar.setTitle(getString(R.string.agency_help_list));
		} else {
			navigationBar.setTitle(getString(R.string.doc_help_list));
		}
	}

	private void showRedPointIfNeeded() {
		boolean flag = SpUtils.getBoolean(mContext, "redpoint_help");
		if (flag) {
			showBadge();
		}
	}

	/**
	 * Draws a blank 7dp badge with a 3dp margin in the red color over the stored tab view.
	 */
	final void showBadge() {
		badge = new BadgeView(this);
		badge.setTargetView(tabView);
		ViewGroup.LayoutParams params = badge.getLayoutParams();
		params.height = DensityUtils.dpToPx(7);
		params.width = DensityUtils.dpToPx(7);
		badge.setLayoutParams(params);
		badge.setText("");
		badge.setBadgeMargin(DensityUtils.dpToPx(3));
		badge.setBadgeBackground(DensityUtils.dpToPx(2), getResources().getColor(R.color.bg_color_red_1));
		badge.setVisibility(View.VISIBLE);
	}

	public void hideBadge() {
		badge.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe public void onEventMainThread(EventMsg<Boolean> event) {
		// Pages 0 to 3 are in progress, appraise, complete and all, following the tab order above.
		HelpListFragment fragIng = (HelpListFragment) pagerAdapter.getFragment(0);
		HelpListFragment fragAppraise = (HelpListFragment) pagerAdapter.getFragment(1);
		HelpListFragment fragComplete = (HelpListFragment) pagerAdapter.getFragment(2);
		HelpListFragment fragAll = (HelpListFragment) pagerAdapter.getFragment(3);

		// Every status event reloads the all page except choosing a doctor, which reloads only the
		// in-progress page.
		if (event.getType() == EventMsg.HELP_LIST_HELP_COMFIRM) {
			reloadAll(fragIng.helpLoader, fragComplete.helpLoader, fragAll.helpLoader);
		} else if (event.getType() == EventMsg.HELP_LIST_HELP_NOT_VISIT) {
			reloadAll(fragIng.helpLoader, fragAppraise.helpLoader, fragAll.helpLoader);
		} else if (event.getType() == EventMsg.HELP_LIST_HELP_APPRAISE) {
			reloadAll(fragAppraise.helpLoader, fragComplete.helpLoader, fragAll.helpLoader);
		} else if (event.getType() == EventMsg.HELP_LIST_HELP_CLOSE_HELP) {
			reloadAll(fragIng.helpLoader, fragAll.helpLoader);
		} else if (event.getType() == EventMsg.HELP_LIST_HELP_CHOOSE_DOC) {
			reloadAll(fragIng.helpLoader);
		} else if (event.getType() == EventMsg.REDPOINT_HELP) {
			runOnUiThread(new DocSingleClickListener(this));
		}
	}
}
