/*
 * Shows a case library screen: a banner, a grid of department topics and a local disease search.
 * When the network connects, the department request fills `topics`, and `collectDiseaseTags`
 * flattens them into `diseaseTags`. Typing or tapping search filters those tags by substring into
 * `searchResults`, which drive the result list and its empty view. Search mode hides the top area,
 * card and grid, and leaving it restores them after a delay. `NetworkReconnector` and
 * `NetReceiver` are attached in `initView` and released in `onDestroyView`, which also cancels the
 * pending department request.
 */
package net.milalio.milalio.businese.home.caselib;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;
import com.heaven7.core.util.SPHelper;
import com.heaven7.core.util.TextWatcherAdapter;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.BannerApi;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.businese.home.extra.NetworkReconnector;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.AdvanceStatisticFragment;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.adapter.DiseaseSearchAdapter;
import net.milalio.milalio.common.adapter.HighlightedItem;
import net.milalio.milalio.common.response.BaseResponse;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DepartmentDiseaseEntity;
import net.milalio.milalio.entity.DiseaseTagEntity;
import net.milalio.milalio.entity.SubSectionEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.mediaview.util.NetReceiver;

/**
 * 病例库，包括Topic和部分Item以及搜索功能
 */
public class CaseLibFragment extends AdvanceStatisticFragment implements NetworkReconnector.ReconnectCallback {
	private static final String TAG = "CaseLibFragment";
    @BindView(R.id.banner) Banner mBanner;
    @BindView(R.id.cardview_search_false) CardView mCard_search_false;
    /**
     * Inside the search panel, `mEt_search_action` is the field the text watcher, the search
     * button and all keyboard calls use.
     */
    @BindView(R.id.et_search_action2) ClearableEditText mEt_search;
    @BindView(R.id.et_search_action) ClearableEditText mEt_search_action;
    @BindView(R.id.ib_back) ImageButton mIb_back;
    @BindView(R.id.rl_search_top) RelativeLayout mRl_search;
    @BindView(R.id.rv_departments) RecyclerView mRv_departments;
    @BindView(R.id.rv_search_result) RecyclerView mRv_search_result;
    @BindView(R.id.tv_search) TextView mTv_search;
    @BindView(R.id.fl_top) FrameLayout mFl_top;
    @BindView(R.id.loading_view) LoadingView mLoadingView;
    @BindView(R.id.ll_search) LinearLayout mll_search;

    private QuickRecycleViewAdapter<TopicEntity> topicAdapter;
    private List<DiseaseTagEntity> diseaseTags;
    private DiseaseSearchAdapter<DiseaseTagEntity> searchAdapter;
    /**
     * Filled only from `onConnected` or the cache fallback, so it stays empty until the department
     * list loads.
     */
    private List<TopicEntity> topics = new ArrayList<>();
    // 过滤出来的病例
    private List<HighlightedItem<DiseaseTagEntity>> searchResults = new ArrayList<>();
    /**
     * Any non-zero scroll of the search results hides the keyboard, so the user can read results
     * the keyboard would cover.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                KeyboardUtils.hideKeyboardFor(getContext(), mEt_search_action);
            }
        }
    };
	private EntityRequest departmentRequest;

	@Override
	protected int getLayoutId() {
		return R.layout.ac_caselib;
	}

	@Override
	protected void initView(Context context, Bundle savedInstanceState) {
		// The search panel starts hidden with its empty view showing, so the screen opens in
		// browse mode.
		mTv_search.setVisibility(View.GONE);
		mll_search.setVisibility(View.GONE);
		mLoadingView.show(LoadingView.EmptyViewType.CASELIB_SEARCH);
		// The cast assumes the parent of `mRl_search` gives it margin layout params, or this
		// throws `ClassCastException`.
		ViewGroup.MarginLayoutParams searchParams = (ViewGroup.MarginLayoutParams) mRl_search.getLayoutParams();
		searchParams.rightMargin = DensityUtils.dpToPx(16.0);
		mRl_search.setLayoutParams(searchParams);
		// The receiver is unregistered before being registered, so when this runs again it does
		// not leave a second registration on the same context.
		netReceiver.addListener(refreshHelper);
		netReceiver.unregister(context);
		netReceiver.register(context);
		// Heights are only known after layout, so the margin is set in the first pre-draw pass and
		// the listener then removes itself so this runs once.
		mCard_search_false.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int cardHeight = mCard_search_false.getMeasuredHeight();
				int topPartHeight = mFl_top.getMeasuredHeight();
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCard_search_false.getLayoutParams();
				// Centres the card on the bottom edge of the top frame; for example a 200px top
				// frame and an 80px card give a top margin of 200 - 40 = 160px.
				layoutParams.topMargin = topPartHeight - cardHeight / 2;
				mCard_search_false.setLayoutParams(layoutParams);
				mCard_search_false.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});

		mRv_search_result.addOnScrollListener(scrollListener);
		mRv_search_result.setLayoutManager(new LinearLayoutManager(context));
		mRv_departments.setLayoutManager(new GridLayoutManager(context, 3));
		// Also creates the search adapter, so both lists have adapters before any data arrives.
		setupDepartmentAdapter(context);

		mEt_search_action.addTextChangedListener(new SearchTextWatcher());

		// The first load goes through the reconnector, which calls `onReconnect`, `onConnected` or
		// `onReset` back on this fragment.
		refreshHelper.tryReconnect(context);
		loadBanner();
		onJump(getPageName());
	}

	private void setupSearchAdapter(Context context) {
		searchAdapter = new DiseaseSearchAdapter<DiseaseTagEntity>(context, new ArrayList<>()) {
			@Override
			protected void onItemClick(Context context, int position, DiseaseTagEntity item) {
				Bundle bundle = new BundleHelper()
						.putInt("BUNDLE_ID", item.getId())
						.putInt("BUNDLE_TYPE", 0)
						.putString("BUNDLE_DATA", item.getName())
						.getBundle();
				ActivityNavigator.startActivity(context, DiseaseHomePageActivity.class, bundle);
				// Clears the query and results after leaving for the disease page.
				clearSearchResults();
			}
		};
		mRv_search_result.setAdapter(searchAdapter);
	}

	private void setupDepartmentAdapter(Context context) {
		setupSearchAdapter(context);
		// A raw adapter type, so each bound item is cast back to `TopicEntity` in `onBindData`.
		topicAdapter = new QuickRecycleViewAdapter(R.layout.item_caselib_department, new ArrayList()) {
			@Override
			protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId2, ViewHelper helper) {
				bindTopic(context, position, (TopicEntity) item, itemLayoutId2, helper);
			}

			protected void bindTopic(Context context, final int position, final TopicEntity item, int itemLayoutId2, ViewHelper helper) {
				helper.setText(R.id.tv_department, item.getTopicName()).performViewGetter(R.id.miv_icon, new IViewGetter() {
					@Override
					public void onGotView(View view, ViewHelper helper) {
						MilalioImageView miv = (MilalioImageView) view;
						loadIcon(miv, helper);
					}

					public void loadIcon(MilalioImageView miv, ViewHelper helper2) {
						miv.setSmallImageUrl(item.getImgUrl());
					}
				}).setRootOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Identifies the tapped topic for statistics; topic id 12 at position 3
						// gives "btn:/section/12:3".
						final String elementCode = "btn:/section/" + item.getTopicId() + ":" + position;
						List<SubSectionEntity> subs = item.getSubSections();
						// A topic with no sub sections only records the tap and logs it; nothing
						// opens.
						if (subs == null || subs.size() == 0) {
							onEvent(elementCode);
							Logger.w(TAG, "This topicEntity have not SubSectionEntity. item.name = " + item.getTopicName());
						} else {
							// Records the element as the source, then opens the disease list with
							// all sub sections and the first one preselected.
							setFrom(elementCode);
							Bundle params = new BundleHelper()
									.putString("BUNDLE_ID", item.getTopicName())
									.putInt("BUNDLE_DATA", item.getTopicId())
									.putParcelableList("key_parceable_list", subs)
									.putParcelable("key_select_SubSectionEntity", subs.get(0))
									.getBundle();
							ActivityNavigator.startActivity(v.getContext(), DiseasesActivity.class, params);
							Logger.d(TAG, "onClick____");
						}
					}
				});
			}
		};
		mRv_departments.setAdapter(topicAdapter);
	}

	private final NetworkReconnector refreshHelper = new NetworkReconnector(this);
	private final NetReceiver netReceiver = new NetReceiver();

	@Override
	public void onReconnect(Context context) {
		loadingCallback.showLoading();
	}

	@Override
	public void onConnected(Context context) {
		departmentRequest = CaseApi.loadDepartmentDiseases(context, new BaseResponse<DepartmentDiseaseEntity>() {
			@Override
			protected void onDataLoaded(BaseEntity base, boolean flag, DepartmentDiseaseEntity data) {
				// Callbacks can arrive after the host is gone; the guard keeps them from touching
				// views or the adapter then.
				if (!isActDestroyed()) {
					loadingCallback.hideLoading();
					refreshHelper.setRequesting(false);
					refreshHelper.setAutoReconnect(true);
					// `flag` marks a successful response; on failure only a log line is written
					// and the grid keeps its current items.
					if (flag) {
						SpUtils.putInt(getActivity(), "DEPARTMENT_DISEASE_VERSION_v4", data.getVersion());
						// An empty topic list from the server falls back to the cached entity,
						// loaded asynchronously and applied on the thread set by
						// `applySchedulers`.
						if (data.getTopicEntities() == null || data.getTopicEntities().isEmpty()) {
							DepartmentDiseaseCache.load(getActivity())
									.compose(RxTransformers.<DepartmentDiseaseEntity>applySchedulers())
									.subscribe(new Consumer<DepartmentDiseaseEntity>() {
										@Override
										public void accept(DepartmentDiseaseEntity s) throws Exception {
											applyTopics(s);
										}

										public void applyTopics(DepartmentDiseaseEntity s) throws Exception {
											topics = s.getTopicEntities();
											topicAdapter.getAdapterManager().replaceAllItems(topics);
											collectDiseaseTags();
										}
									});
						} else {
							// A non-empty response replaces the cache, so the fallback above
							// always reflects the last non-empty list.
							DepartmentDiseaseCache.save(getContext(), data);
							topics = data.getTopicEntities();
							topicAdapter.getAdapterManager().replaceAllItems(topics);
							// Rebuilds the search source from the new topics; searching before
							// this point finds nothing.
							collectDiseaseTags();
						}
					} else {
						Logger.i(TAG, "loadData", "load failed of  CaseApi.getDepartmentList.");
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				if (!isActDestroyed()) {
					// On error the loading view is hidden and the request flag cleared, but auto
					// reconnect is not switched on here.
					loadingCallback.hideLoading();
					refreshHelper.setRequesting(false);
				}
			}
		});
	}

	@Override
	public void onReset() {
		loadingCallback.hideLoading();
		ErrorHandler.showNetworkError(new VolleyError());
	}

	private void collectDiseaseTags() {
		// With no topics the method returns early and keeps the previous `diseaseTags`.
		if (topics == null || topics.size() == 0) {
			return;
		}
		// collect disease tags of all sub sections
		List<DiseaseTagEntity> tags = new ArrayList<>();
		for (int i = 0, size = topics.size(); i < size; i++) {
			TopicEntity topicEntity = topics.get(i);
			List<SubSectionEntity> subs = topicEntity.getSubSections();
			if (subs == null || subs.size() == 0) {
				continue;
			}
			for (int j = 0, size2 = subs.size(); j < size2; j++) {
				SubSectionEntity subSection = subs.get(j);
				List<DiseaseTagEntity> diseases = subSection.getDiseases();
				if (diseases != null && diseases.size() > 0) {
					tags.addAll(diseases);
				}
			}
		}
		diseaseTags = tags;
	}

	private void loadBanner() {
		BannerApi.loadBanners(BannerApi.BannerType.CASELIB, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleBanners((BaseListEntity) response);
			}

			public void handleBanners(BaseListEntity baseEntity) {
				if (!isActDestroyed()) {
					// The banner is shown only for a successful response with a non-empty list; an
					// error code also triggers an error message.
					if (baseEntity.isSuccess()) {
						ArrayList data = baseEntity.getData().getList();
						if (data != null && !data.isEmpty()) {
							mBanner.setData(data, "caselib_banner_click", BannerApi.BannerType.CASELIB);
							mBanner.setVisibility(View.VISIBLE);
						} else {
							mBanner.setVisibility(View.GONE);
						}
					} else {
						mBanner.setVisibility(View.GONE);
						ErrorHandler.showErrorByCode(baseEntity.getCode());
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isActDestroyed()) {
					mBanner.setVisibility(View.GONE);
					ErrorHandler.showNetworkError(error);
				}
			}
		});
	}

	@OnClick(R.id.tv_search) public void onClickSimulateSearch(View v) {
		onEvent("btn:/input");
		// If the panel is already open the tap only brings the keyboard back.
		if (mll_search.getVisibility() == View.VISIBLE) {
			KeyboardUtils.showKeyboard(getContext(), (View) mEt_search_action);
		} else {
			toggleSearchMode(true);
		}
	}

	@OnClick(R.id.ib_back) public void onClickBack(View v) {
		toggleSearchMode(false);
	}

	@OnClick(R.id.iv_top) public void onClickFinish(View v) {
		getActivity().finish();
	}

	@OnClick(R.id.btn_search) public void onClickReallySearch(View v) {
		// The typed text is trimmed here; an empty or all-space query does nothing.
		String toSearch = mEt_search_action.getText().toString().trim();
		if (TextUtils.isEmpty(toSearch)) {
			return;
		}
		searchDiseases(toSearch);
	}

	private void searchDiseases(String toSearch) {
		// No tags yet means the department list has not loaded, so search returns without changing
		// the result list.
		List<DiseaseTagEntity> data = diseaseTags;
		if (data == null || data.size() == 0) {
			Logger.i(TAG, "onClickReallySearch", "current no diseases.");
			return;
		}
		List<HighlightedItem<DiseaseTagEntity>> diseases = filterDiseases(toSearch, data);
		// No match shows the empty view and hides the list; a match hides the empty view and
		// replaces the list contents.
		if (diseases.size() == 0) {
			setSearchLoading(true);
		} else {
			setSearchLoading(false);
			searchAdapter.getAdapterManager().replaceAllItems(diseases);
		}
	}

	private List<HighlightedItem<DiseaseTagEntity>> filterDiseases(String toSearch, List<DiseaseTagEntity> data) {
		List<HighlightedItem<DiseaseTagEntity>> diseases = searchResults;
		diseases.clear();
		DiseaseTagEntity disease;
		for (int i = 0, size = data.size(); i < size; i++) {
			disease = data.get(i);
			// Case-sensitive substring match on the first occurrence only; "gastr" in "acute
			// gastritis" gives start 6 and end 11, the span `HighlightedItem` marks.
			final int startIndex = disease.getName().indexOf(toSearch);
			if (startIndex != -1) {
				final int endIndex = startIndex + toSearch.length();
				HighlightedItem<DiseaseTagEntity> item = new HighlightedItem<>(disease, startIndex, endIndex);
				diseases.add(item);
			}
		}
		return diseases;
	}

	private void toggleSearchMode(boolean toSearch) {
		if (toSearch) {
			KeyboardUtils.showKeyboard(getContext(), (View) mEt_search_action);
			mll_search.setVisibility(View.VISIBLE);
			mCard_search_false.setVisibility(View.GONE);
			mFl_top.setVisibility(View.GONE);
			mRv_departments.setVisibility(View.GONE);
			// Clearing the text fires `SearchTextWatcher` with an empty query, which empties the
			// results.
			mEt_search_action.setText("");
		} else {
			KeyboardUtils.hideKeyboardFor(getContext(), mEt_search_action);
			// The keyboard is hidden first and the browse views come back 500 ms later.
			mll_search.postDelayed(new Runnable() {
				@Override
				public void run() {
					mll_search.setVisibility(View.GONE);
					mCard_search_false.setVisibility(View.VISIBLE);
					mFl_top.setVisibility(View.VISIBLE);
					mRv_departments.setVisibility(View.VISIBLE);
				}
			}, 500L);
		}
	}

	private class SearchTextWatcher extends TextWatcherAdapter {
		@Override public void afterTextChanged(Editable s) {
			// An empty field clears results and keeps the keyboard open; any other text is
			// searched on each change, without trimming.
			if (s.length() == 0) {
				searchAdapter.getAdapterManager().clearItems();
				KeyboardUtils.showKeyboard(getContext(), (View) mEt_search_action);
			} else {
				searchDiseases(s.toString());
			}
		}
	}

	private void setSearchLoading(boolean loading) {
		if (loading) {
			mLoadingView.show(LoadingView.EmptyViewType.CASELIB_SEARCH);
			mRv_search_result.setVisibility(View.GONE);
		} else {
			mLoadingView.setVisibility(View.GONE);
			mRv_search_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		if (departmentRequest != null) {
			departmentRequest.cancel();
		}
		netReceiver.removeListener(refreshHelper);
		netReceiver.unregister(getContext());
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// A one-shot flag: it is reset to false before leaving search mode, so a later resume does
		// not leave it again.
		if (SPHelper.getBoolean(getContext(), "show_case_lib", false)) {
			SPHelper.putBoolean(getContext(), "show_case_lib", false);
			toggleSearchMode(false);
		}
		super.onResume();
	}

	@Override
	protected boolean shouldCountPageInSelfLifecycle() {
		return false;
	}

	private void clearSearchResults() {
		mEt_search_action.setText("");
		searchAdapter.getAdapterManager().clearItems();
	}

	@Override
	public String getPageName() {
		return "page:/disease-lib";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound here, after the base class inflates the root, so `@BindView` fields are
		// null before this returns.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before the views are bound, which is why `setBannerScrolling` checks
		// `mBanner` for null.
		setBannerScrolling(isVisibleToUser);
	}

	private void setBannerScrolling(boolean scrolling) {
		if (scrolling) {
			if (mBanner != null) {
				mBanner.startScroll();
			}
		} else {
			if (mBanner != null) {
				mBanner.pauseScroll();
			}
		}
	}

}
