/*
 * Shows the signed-in user's questions in a pull-to-refresh list, fetched page by page through a
 * ListRequest whose callback leads back to finishRefresh and showList. onCreate wires the views
 * and listeners, builds the request, registers with EventBus and only then starts the first load,
 * so an event handler always finds the request already built. EventBus messages can trigger a
 * reload or drop a deleted question from the adapter. onDestroy unregisters the activity again.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.MyQuestionAdapter;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的问题
 */
public class MyQuestionActivity extends BaseActivity3 {
	private NavigationBar navigationBar;
	private ListView listView;
	ListRequest request;
	MyQuestionAdapter adapter;
	RefreshView refreshView;

	/**
	 * Builds the first-page query but does not send it: start 0, limit 15, filtered by the current
	 * user's id. The caller must invoke request.load(), and request must exist before any event
	 * handler or list state check touches it.
	 */
	private void loadData() {
		HashMap<String, String> params = CommonParams.getInstance().getParams();
		params.put("targetUserId", String.valueOf(AccountUtil.getUserId()));
		params.put("start", String.valueOf(0));
		params.put("limit", String.valueOf(15));
		request = new ListRequest(ApiUrls.MY_QUESTIONS, params,
				FeedWrapperItemEntity.class, new MyQuestionLoadCallback(this));
	}

	private void initViews(View view) {
		navigationBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
		refreshView = (RefreshView) view
				.findViewById(R.id.recyler_list_my_question);
		listView = refreshView.getListView();
		listView.setDividerHeight(0);
		adapter = new MyQuestionAdapter(this);
		listView.setAdapter(adapter);
		// The list stays in its loading state until finishRefresh swaps in the content.
		refreshView.showLoading();
		navigationBar.setTitle(R.string.mine_my_question);
		navigationBar.setLeftButtonOnClickListener(new BackClickListener2(
				MyQuestionActivity.this));
		refreshView.setOnRefreshListener(new RefreshListener2(this));
		refreshView.setOnLoadMoreListener(new LoadMoreListener2(this));
		refreshView.getLoadingView().setRetryListener(
				new RetryListener2(MyQuestionActivity.this));
		listView.setOnItemClickListener(new ItemClickListener(
				MyQuestionActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.activity_my_question, null);
		setContentView(layout);
		initViews(layout);
		loadData();
		EventBus.getDefault().register(this);
		request.load();
	}

	/**
	 * Runs when a page arrives. On the first page it posts UPDATE_MINE so other screens can
	 * update, stops the pull-to-refresh spinner and clears the old rows so the fresh page replaces
	 * them. On later pages it only ends the load-more state.
	 */
	final void finishRefresh() {
		refreshView.showContent();
		if (request.isFirstPage()) {
			EventBus.getDefault()
					.post(new EventMsg<Boolean>(EventMsg.UPDATE_MINE, true));
			refreshView.getRefreshlayout().setRefreshing(false);
			adapter.clearData();
		} else {
			refreshView.getListView().onLoadMoreComplete();
		}
	}

	/**
	 * Picks one list state, checked in order: no network wins even if data arrived, then an empty
	 * page, then end of data, else more to load. For example, a first page of 8 items with hasMore
	 * false first shows "no more" and then hides the footer entirely.
	 */
	void showList(ArrayList<FeedItemEntity> listTwo) {
		if (!NetworkUtils.isNetworkAvailable(MilalioApp.getAppContext())) {
			refreshView.showError(LoadingView.LoadingType.NETWORK_NO_NETWORK);
		} else if (listTwo == null || listTwo.size() == 0) {
			refreshView.showEmpty();
		} else if (!request.hasMore()) {
			refreshView.getListView().showNoMore();
			if (request.isFirstPage()) {
				refreshView.getListView().hideFooter();
			}
		} else {
			refreshView.getListView().showLoadingMore();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		if (msg == null)
			return;
		int type = msg.getType();
		// Types 706 and 802 both reload through the same request object.
		if (type == 706 || type == 802) {
			request.load();
		} else if (type == 310) {// 删除问题
			// The payload must be an Integer question id. Only the first matching row is removed,
			// and the loop breaks at once, so the cached size never outruns the shrunken list. If
			// that removal empties the adapter, the empty state is shown.
			int questionId = (Integer) msg.getMessage();
			ArrayList<FeedItemEntity> list = adapter.getData();
			if (list == null || list.size() <= 0) {
				return;
			}
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (list.get(i).getId() == questionId) {
					list.remove(i);
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) {
						refreshView.showEmpty();
					}
					break;
				}
			}
		}
	}

}
