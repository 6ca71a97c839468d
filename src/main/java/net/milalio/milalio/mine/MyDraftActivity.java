/*
 * Shows the locally stored upload drafts in a refreshable list and lets the user select and delete
 * them. loadDrafts reads the drafts from DraftStore, filters and sorts them, hands them to the
 * adapter and always leaves edit mode. The title bar's right button calls toggleEditMode, which
 * shows the delete button and lets item clicks flip each entity's isSelected flag.
 * deleteSelectedDrafts collects the flagged entities, removes them from the store and reloads. The
 * static inEditMode flag is shared by the click handler, the back-key handling and both
 * mode-changing methods.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.milalio.milalio.view.refreshlayout.ISwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.mine.adapter.DraftAdapter;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DraftComparator;
import net.milalio.milalio.utils.DraftStore;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 我的草稿箱
 */
public class MyDraftActivity extends BaseActivity3 {

	private NavigationBar navigationBar;
	private TextView deleteButton;
	private ArrayList<AddUploadEntity> datas;
	DraftAdapter adapter;
	/**
	 * Only the first load shows the full-screen loading view; later reloads come from
	 * pull-to-refresh, retry or a returned result.
	 */
	private boolean firstLoad = true;
	private View contentView;
	/**
	 * Static, so it outlives this instance and is shared by every instance; it is reset in
	 * onCreate and set to false by every loadDrafts.
	 */
	public static boolean inEditMode = true;
	RefreshView refreshView;
	private MListViewCustomer listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_my_draft, null);
		setContentView(contentView);
		initViews(contentView);
		setListeners();
		// Set before loading because the static flag may still hold a value from an earlier
		// instance; loadDrafts then sets it to false.
		inEditMode = true;
		loadDrafts();
	}

	private void setListeners() {
		navigationBar.setLeftButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDraftActivity.this.finish();
			}
		});

		navigationBar.setRightButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleEditMode();
			}
		});

		refreshView.setOnLoadMoreListener(null);
		refreshView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadDrafts();
			}
		});

		refreshView.getLoadingView().setRetryListener(new LoadingView.RetryListener() {

			@Override
			public void onRetry() {
				loadDrafts();
			}

		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list has one zero-height header, so position 1 maps to index 0; header
				// clicks and positions past the data are ignored.
				int index = position - listView.getHeaderViewsCount();
				if (datas == null || index < 0 || index >= datas.size()) {
					return;
				}
				AddUploadEntity entity = datas.get(index);
				// Outside edit mode a click changes nothing, and opening a draft is not handled
				// here.
				if (inEditMode) {
					if (entity.isSelected) {
						entity.isSelected = false;
						adapter.notifyDataSetChanged();
					} else if (!entity.isSelected) {
						entity.isSelected = true;
						adapter.notifyDataSetChanged();
					}
				}

			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteSelectedDrafts();
			}
		});
	}

	private void initViews(View layout) {
		refreshView = (RefreshView) layout.findViewById(R.id.refreshview);
		navigationBar = (NavigationBar) layout.findViewById(R.id.nv_title_bar);
		deleteButton = (TextView) layout.findViewById(R.id.tv_delete);
		listView = refreshView.getListView();
		listView.hideFooter();
		listView.setBackgroundResource(R.color.bg_color_settings);
			// This zero-height header is why the click handler subtracts getHeaderViewsCount
			// before indexing datas.
			View v = new View(mContext);
			v.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtils.dpToPx(0)));
			listView.addHeaderView(v);
		navigationBar.setTitle(R.string.mine_my_drafts);
		adapter = new DraftAdapter(MyDraftActivity.this);
		// Starts in the empty state; loadDrafts switches to content only when drafts exist.
		refreshView.showEmptyMessage(R.string.my_draft_emplty);
	}

	/**
	 * Rebuilds the list from DraftStore on every call, then puts the title bar back into non-edit
	 * state, with Edit enabled only when at least one draft exists.
	 */
	final void loadDrafts() {
		if (firstLoad) {
			refreshView.showLoading();
			firstLoad = false;
		}
		if (datas != null) {
			datas.clear();
		} else {
			datas = new ArrayList();
		}
		// Replaces the list just cleared with whatever the store returns, which may be null; every
		// later step checks for null.
		datas = DraftStore.getDrafts(this);
		if ((datas != null) && (datas.size() > 0)) {
			// Filtering and sorting run only on a non-empty list, so a null or empty result goes
			// straight to the empty message.
			datas = DraftStore.filterDrafts(datas);
			Collections.sort(datas, new DraftComparator());
		}
		adapter.clearData();
		adapter.setData(datas);
		deleteButton.setVisibility(View.GONE);
		navigationBar.setRightText(R.string.more_item_edit);
		if ((datas == null) || (datas.size() == 0)) {
			navigationBar.setRightButtonEnable(false);
		} else {
			navigationBar.setRightButtonEnable(true);
		}
		inEditMode = false;
		if ((datas != null) && (datas.size() > 0)) {
			// The adapter is attached to the list only on this branch; with no drafts only the
			// empty message is shown.
			listView.setAdapter(adapter);
			refreshView.getListView().showNoMore();
			refreshView.getRefreshlayout().setRefreshing(false);
			refreshView.showContent();
			adapter.notifyDataSetChanged();
		} else {
			refreshView.showEmptyMessage(R.string.my_draft_emplty);
		}

	}

	/**
	 * Success is judged by comparing the string form of the stored drafts before and after
	 * deletion, not by a return value. If the strings differ the success toast is shown. Either
	 * way the list is reloaded, which also ends edit mode.
	 */
	final void deleteSelectedDrafts() {
		ArrayList<AddUploadEntity> selectedDrafts = getSelectedDrafts();
		if ((selectedDrafts != null) && (selectedDrafts.size() > 0)) {
			refreshView.showLoading();
			deleteButton.setVisibility(View.GONE);
			// String.valueOf turns a null list into "null", so the comparison still works when the
			// store holds nothing.
			String draftsBefore = String.valueOf(DraftStore.getDrafts(mContext));
			DraftStore.deleteDrafts(mContext, selectedDrafts);
			String draftsAfter = String.valueOf(DraftStore.getDrafts(mContext));
			if (!draftsBefore.equalsIgnoreCase(draftsAfter)) {
				ToastUtils.show(mContext, getString(R.string.case_reply_delete_success));
				loadDrafts();
			} else {
				ToastUtils.show(mContext, getString(R.string.delete_failed));
				loadDrafts();
			}
		} else {
			ToastUtils.show(mContext, getString(R.string.delete_drafts_null));
		}
	}

	private ArrayList<AddUploadEntity> getSelectedDrafts() {
		// Returns a new list and never null, so the caller's null check always passes and only the
		// size decides.
		ArrayList<AddUploadEntity> selectedDrafts = new ArrayList();
		if ((datas != null) && (datas.size() > 0)) {
			int i = 0;
			for (int size = datas.size(); i < size; i++) {
				if (datas.get(i).isSelected) {
					selectedDrafts.add(datas.get(i));
				}
			}
		}
		return selectedDrafts;
	}

	/**
	 * Switches between normal and edit mode. Leaving edit mode hides the delete button and
	 * restores the Edit label. Entering edit mode shows the delete button, relabels the button as
	 * Cancel and clears any leftover selections, so a new edit session starts with nothing
	 * selected.
	 */
	final void toggleEditMode() {
		if (inEditMode) {
			deleteButton.setVisibility(View.GONE);
			navigationBar.setRightText(R.string.more_item_edit);
			if ((datas == null) || (datas.size() == 0)) {
				navigationBar.setRightButtonEnable(false);
			} else {
				navigationBar.setRightButtonEnable(true);
			}
			inEditMode = false;
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			navigationBar.setRightText(R.string.cancel);
			inEditMode = true;
			// Example: two drafts left selected from an earlier session are both reset here before
			// the user picks again.
			if ((datas != null) && (datas.size() > 0)) {
				int j = 0;
				for (int i = datas.size(); j < i; j++) {
					if (datas.get(j).isSelected) {
						datas.get(j).isSelected = false;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bool = true;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (inEditMode) {
				toggleEditMode();
			} else {
				bool = super.dispatchKeyEvent(event);
			}
		} else {
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reloads the drafts; other results leave the list as
		// it is.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			loadDrafts();
        }
	}

}
