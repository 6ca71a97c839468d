/*
 * Shows one help request to its publisher: a header title view above a list of detail entries,
 * plus a menu to recommend, close or reopen the request. The help arrives as a parcel or only as
 * an id. Details are fetched with the from extra on create and again whenever one of three event
 * types arrives. helpEntity, pendingRequest and the final methods are package-visible, so the
 * listener and callback objects created here can reach them.
 */
package net.milalio.milalio.visit;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.HelpBottomStatusView;
import net.milalio.milalio.view.HelpTitleView;
import net.milalio.milalio.visit.adapter.HelpDetailAdapter;
import net.milalio.milalio.widget.ActionSheet;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.dialog.DialogItem;

public class PublisherHelpDetailActivity extends BaseActivity2 {

	HelpEntity helpEntity;
	RefreshView refreshView;
	private MListViewCustomer listView;
	HelpDetailAdapter detailAdapter;
	HelpBottomStatusView bottomStatusView;
	ListRequest pendingRequest;
	private HelpTitleView titleView;
	private ActionSheet actionSheet;
	private String fromSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_help_detail);
		EventBus.getDefault().register(this);
		helpEntity = (HelpEntity) getIntent().getExtras().getParcelable("BUNDLE_DATA");
		int helpId = getIntent().getExtras().getInt("BUNDLE_ID");
		// Without a parcel, a new entity holding only the id is used, and its other fields keep
		// their defaults.
		if (helpEntity == null) {
			helpEntity = new HelpEntity();
			helpEntity.setId(helpId);
		}
		fromSource = getIntent().getExtras().getString("from");
		initViews();
		loadDetailsFromSource();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		refreshView = (RefreshView) findViewById(R.id.refreshview);
		refreshView.initView();
		// Pull-to-refresh is off; new data comes from events, the load-more listener and the retry
		// listeners.
		refreshView.getRefreshlayout().setEnabled(false);
		refreshView.getListView().setVerticalScrollBarEnabled(false);
		bottomStatusView = (HelpBottomStatusView) findViewById(R.id.hbsv_status);
		listView = refreshView.getListView();

		titleView = new HelpTitleView(this);
		listView.addHeaderView(titleView);
		// The adapter receives the help id once at creation, so it stays fixed for this screen.
		detailAdapter = new HelpDetailAdapter(this, new ArrayList<>(), helpEntity.getId());
		listView.setAdapter(detailAdapter);
		listView.setOnLoadingMoreListener(new LoadMoreListener(this));
		listView.setRetryOnClick(new RetryClickListener(this));
		refreshView.getLoadingView().setRetryListener(new RetryListener(this));
	}

	@Override
	protected void initActionBar(NavigationBar navigationBar) {
		navigationBar.setTitle(getString(R.string.help_detail));
		mNavigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
		mNavigationBar.setRightButtonOnClickListener(new MoreClickListener(this));
	}

	final void showMoreMenu() {
		DialogItem item1 = new DialogItem(getString(R.string.recommend_to_friend),
				new RecommendClickListener(this), true);
		DialogItem item2 = new DialogItem(getString(R.string.close_help), new CloseHelpClickListener(this),
				true);
		actionSheet = new ActionSheet.Builder(getSupportFragmentManager(), mContext)
				.addItem(item1).addItem(item2).addButton(getString(R.string.cancel), null).build();
		// Close is disabled once status reaches ORGAN_COUNT_DOWN, except for ORGAN_DOC_NOT_VISIT,
		// whose item turns into reopen below.
		if (helpEntity.getStatus() >= VisitStatus.ORGAN_COUNT_DOWN.getCode()
				&& VisitStatus.ORGAN_DOC_NOT_VISIT.getCode() != helpEntity.getStatus()) {
			item2.setEnabled(false);
		}
		// For a closed or doctor-not-visit help, the second item becomes reopen and recommending
		// is disabled. These changes are made after build but before show.
		if (helpEntity.getStatus() == VisitStatus.ORGAN_CLOSE.getCode()
				|| helpEntity.getStatus() == VisitStatus.ORGAN_DOC_NOT_VISIT.getCode()) {
			item2.text = getString(R.string.reopen_help);
			item1.setEnabled(false);
		} else {
			item2.text = getString(R.string.close_help);
		}
		actionSheet.show();
	}

	final void refreshTitle() {
		titleView.setData(helpEntity, true);
		// The title is refreshed from the current entity first, then the detail list is fetched.
		loadHelpDetail();
	}

	final void loadHelpDetail() {
		pendingRequest = CertificateApi.getInstance().fetchHelpDetail(helpEntity.getId(),
				new HelpDetailCallback(this));
	}

	@Subscribe public void onEventMainThread(EventMsg<Integer> event) {
		// Any of these three event types refetches the details using the original from value.
		if (event.getType() == 612 || event.getType() == 222
				|| event.getType() == 1400) {
			loadDetailsFromSource();
		}
	}

	final void onLoadFinished() {
		// Skipped once the activity is destroyed, so views are not touched after teardown.
		if (!hasDestroyed()) {
			// An empty pending request clears the adapter; otherwise only the load-more footer is
			// stopped.
			if (pendingRequest.isEmpty()) {
				detailAdapter.clear();
			} else {
				refreshView.getListView().onLoadMoreComplete();
			}
		}
	}

	final void requestClose() {
		CertificateApi.getInstance().closeHelp(helpEntity.getId(), new CloseHelpCallback(this));
	}

	public void loadDetailsFromSource() {
		CertificateApi.getInstance().fetchDetailsFromSource(helpEntity.getId(), fromSource, new SourceDetailCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		trackNextLevel();
	}
}
