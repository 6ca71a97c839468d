/*
 * Lists help orders matched to the device's current position. onCreate builds the list and
 * requests a location, and loadOrdersNear turns a longitude and latitude into a loader for the
 * matching-order endpoint and reloads it. Help events for agreeing, closing or marking
 * uninterested reload that loader and refetch the matching config. The title is formatted with the
 * BUNDLE_DATA integer.
 */
package net.milalio.milalio.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.visit.adapter.HelpListAdapter2;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class RecommendMatchingOrderActivity extends BaseActivity2 {

	private RefreshView refreshView;
	private HelpListAdapter2 orderAdapter;
	private int orderType;
	private ListLoader<HelpEntity> loader;
	NavigationBar navigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_recommd_matching_order, null);
		setContentView(view);
		refreshView = (RefreshView) view.findViewById(R.id.recyler_list_order);
		orderAdapter = new HelpListAdapter2(mContext, new ArrayList<HelpEntity>(), 1);
		refreshView.getListView().setAdapter(orderAdapter);
		// The list view is initialised inside requestLocation, before the locate call.
		requestLocation();
		// greenrobot EventBus throws when the same subscriber registers twice, so registration is
		// guarded here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void requestLocation() {
		refreshView.initView();
		MapUtils.locate(mContext, 900, new LocationCallback(this));
	}

	@Override
	protected void initActionBar(NavigationBar navigationBar) {
		this.navigationBar = navigationBar;
		orderType = getIntent().getIntExtra("BUNDLE_DATA", 0);
		navigationBar.setTitle(getString(R.string.activity_title_recommd_matching_order, orderType));
	}

	final void loadOrdersNear(double lng, double lat) {
		HashMap<String, String> params = CommonParams.getInstance().getParams();
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		// Each call replaces any earlier loader, built from fresh common params plus the two
		// coordinates.
		loader = new MatchingOrderLoader(this, this, CertificateApi.MATCHING_ORDER_URL, params,
				HelpEntity.class, orderAdapter, refreshView);
		loader.setEmptyViewType(LoadingView.EmptyViewType.HELP_NO_MATCH);
		// reload also serves as the first load of a new loader.
		loader.reload();
	}

	final void reloadMatchingOrders() {
		CertificateApi.getInstance().fetchMatchingConfig(new MatchingCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(EventMsg<Boolean> event) {
		if (event != null && (event.getType() == EventMsg.HELP_LIST_HELP_AGREE_VISIT
				|| event.getType() == EventMsg.HELP_LIST_HELP_CLOSE_HELP
				|| event.getType() == EventMsg.HELP_LIST_HELP_UNINTRESTED)) {
			// The loader is null until loadOrdersNear has run, so before that only the config
			// refetch happens.
			if (loader != null) {
				loader.reload();
			}
			reloadMatchingOrders();
		}
	}
}
