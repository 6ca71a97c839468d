/*
 * Shows one status-filtered page of help requests for the current user and waits to load until the
 * page is visible. onCreate turns the tab position into a statusSort value, and onCreateView
 * builds the list and marks that a first load is due. setUserVisibleHint or onResume then calls
 * loadHelpList, which creates the loader once and only reloads it afterwards. The loader is public
 * so the hosting activity can reload it from outside.
 */
package net.milalio.milalio.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.visit.adapter.HelpListAdapter;
import net.milalio.milalio.widget.RefreshView;

public class HelpListFragment extends BaseStatisticAdapterFragment {

	private HelpListAdapter helpAdapter;

	private int statusFilter;

	public ListLoader<HelpEntity> helpLoader;

	private RefreshView refreshView;

	private boolean needsLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int index = getArguments().getInt("BUNDLE_DATA", 0);
		// tab position -> statusSort value
		int[] types = {1, 2, 3, 0};
		// For example, tab 0 sends statusSort 1 and tab 3 sends 0; an index outside 0 to 3 throws.
		this.statusFilter = types[index];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		refreshView = new RefreshView(inflater.getContext());
		refreshView.initView();
		refreshView.getListView().setDivider(getResources().getDrawable(R.color.bg_color_settings));// 分割线颜色
		refreshView.getListView().setBackgroundColor(getResources().getColor(R.color.bg_color_settings));//背景色
		refreshView.getListView().setDividerHeight(DensityUtils.dpToPx(13));

		helpAdapter = new HelpListAdapter(getContext(), new ArrayList<HelpEntity>());
		refreshView.getListView().setAdapter(helpAdapter);
		// Reset on every new view, so a recreated view gets a fresh loader bound to the new
		// adapter and list.
		needsLoad = true;

		return refreshView;
	}

	private void loadHelpList() {
		if (needsLoad) {// first load creates the loader, later calls only reload
			HashMap<String, String> params = CommonParams.getInstance().getParams();
			params.put("statusSort", String.valueOf(statusFilter));
			// These params are built only on the first load; later reloads reuse what the loader
			// already holds.
			params.put("targetId", String.valueOf(AccountUtil.getCurrentUser2().getId()));
			helpLoader = new ListLoader<>(this, CertificateApi.HELP_LIST_URL, params, HelpEntity.class, helpAdapter, refreshView);
			helpLoader.setEmptyViewType(LoadingView.EmptyViewType.HELP_NO_MATCH);
			helpLoader.load();
			needsLoad = false;
		} else {
			// If visibility is reported before onCreateView, needsLoad is still false and the
			// loader null, so nothing happens here; onResume then loads once the view exists.
			if (helpLoader != null) {
				helpLoader.reload();
			}
		}
	}

	@Override
	public String getStatisticName() {
		// Returns null for a statusFilter outside 0 to 3, a value the mapping in onCreate does not
		// produce.
		String s = null;
		switch (statusFilter) {
			case 0:
				s = "HelpListFragment_all";
				break;
			case 1:
				s = "HelpListFragment_ing";
				break;
			case 2:
				s = "HelpListFragment_appraise";
				break;
			case 3:
				s = "HelpListFragment_complete";
				break;
		}
		return s;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadHelpList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			loadHelpList();
		}
	}
}
