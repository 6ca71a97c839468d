/*
 * Runs a search screen that switches between a history panel (recent keyword tags and a grid of
 * topic sections) and a result panel (a tabbed view pager with one fragment per result type).
 * Every search, whether from the keyboard, the search button, a history tag or a deep link
 * keyword, goes through doSearch. doSearch moves the keyword to the front of mLatestKeywords and
 * of the tag row, switches to the result panel and builds or refreshes the tabs. The
 * isShowingResult flag drives the page name, back handling and the keyboard. History is saved on
 * entering the result panel and in onDestroy, and reloaded on returning to the history panel.
 */
package net.milalio.milalio.businese.home.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cn.glidelib.GlideUtil;
import com.heaven7.android.dragflowlayout.FlowLayout;
import com.heaven7.core.util.BundleHelper;
import com.heaven7.util.extra.AbsSearchEditorActionImpl;
import com.qpdstudio.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.adapter.TabFragmentPagerAdapter.FragmentData;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.businese.home.SearchHistory;
import net.milalio.milalio.businese.home.caselib.CaseLibFragment;
import net.milalio.milalio.businese.home.caselib.DepartmentDiseaseCache;
import net.milalio.milalio.businese.home.caselib.DiseasesActivity;
import net.milalio.milalio.businese.home.extra.ActionFragmentData;
import net.milalio.milalio.businese.home.extra.HomeViewUtil;
import net.milalio.milalio.businese.home.extra.IndexedTextListener;
import net.milalio.milalio.businese.home.extra.ListenerList;
import net.milalio.milalio.businese.home.extra.ListenerRegistryHolder;
import net.milalio.milalio.businese.home.extra.PageSelectionDispatcher;
import net.milalio.milalio.businese.home.extra.TabLayoutStyler;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.common.page.HomeExtraProvider;
import net.milalio.milalio.common.response.BaseResponse;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DepartmentDiseaseEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class HomeSearchActivity extends ToastActivity implements ListenerRegistryHolder, IndexedTextListener, HomeExtraProvider {

    private static final String TAG = "HomeSearchActivity";

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.et_search_action)
    ClearableEditText mEt_search_action;
    @BindView(R.id.tv_empty_search)
    TextView mTv_empty_search;
    @BindView(R.id.flowLayout_search_latest)
    FlowLayout mFlowLayout_search_Latest;
    @BindView(R.id.vg_search)
    ViewGroup mVg_search;
    @BindView(R.id.ll_search_result)
    LinearLayout mLl_search_result;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.vp_search_result)
    ViewPager mVp_search_result;
    @BindView(R.id.cl_sections_knowledge)
    ColumnLayout mColumnLayout;

    /**
     * True while the result panel is visible; getPageName, onBackPressed, onResume, the clear
     * listener and onClickSearch all branch on it.
     */
    private boolean isShowingResult;
    /**
     * Last trimmed keyword passed to doSearch; getPageName uses it only while results are shown.
     */
    private String lastKeyword;

    /**
     * Built once on the first search; its order fixes the pager positions that onItemUpdated jumps
     * to.
     */
    private List<SearchTab> mData;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Most recent keyword first; it may hold more than the ten entries shown as tags, and
     * loadSearchHistory replaces it with a fresh copy.
     */
    private List<String> mLatestKeywords = new ArrayList<>();
    private final ListenerList mListenerList = new ListenerList();
    /**
     * Tracks tab selection and is also handed out through getHomeExtra; its adapter is set when
     * the first search creates one.
     */
    private final TabPageListener mTabPageListener = new TabPageListener();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_home_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish applies the same no-animation pair, so the screen neither animates in nor out.
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initCommonViews();
        // The mode switch comes after this call and isShowingResult is still false, so this
        // records "page:/search".
        onJump(getPageName());
        mEt_search_action.setHint(R.string.hint_search_all);
        mEt_search_action.setOnEditorActionListener(new AbsSearchEditorActionImpl() {
            @Override
            protected boolean onOtherEditorAction(String s, int actionId, KeyEvent event) {
                // A blank field falls back to the hint text, so submitting empty input searches
                // for the hint.
                s = TextUtils.isEmpty(s) ? mEt_search_action.getHint().toString() : s;
                boolean done;
                // Only IME_ACTION_DONE is handled here; any other action goes to the base class,
                // which may in turn call onSearch.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSearch(s);
                    done = true;
                } else {
                    done = super.onOtherEditorAction(s, actionId, event);
                }
                return done;
            }

            @Override
            protected void onSearch(String text) {
                // The origin tag is set before doSearch, so it is in place when doSearch calls
                // onJump.
                setFrom("btn:/keyboard");
                doSearch(text);
            }
        });
        mEt_search_action.setOnClearTextListener(new ClearableEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                //clearing the text while results are shown goes back to the search history
                if (isShowingResult) {
                    // Passing true wraps the switch in onPausePage and onResumePage. Because the
                    // flag flips in between, the keyword page (e.g. "page:/search/abc") is paused
                    // and "page:/search" is resumed.
                    switchSearchMode(false, true);
                    KeyboardUtils.showKeyboard(HomeSearchActivity.this, mEt_search_action);
                }
            }
        });
        mEt_search_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingResult) {
                    onEvent("btn:/input");
                }
            }
        });
        // Touching the history panel hides the keyboard. Returning false leaves the touch
        // unconsumed, so tags and sections still get their clicks.
        mVg_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboardFor(HomeSearchActivity.this,
                        mEt_search_action);
                return false;
            }
        });
        TabLayoutStyler.apply(mSlidingTabLayout, mVp_search_result, true, mTabPageListener);
        // Starts on the history panel without page tracking and loads the saved history into the
        // tag row.
        switchSearchMode(false, false);
        // Five is the number of tabs in mData, so the pager keeps every tab's fragment alive.
        mVp_search_result.setOffscreenPageLimit(5);
        loadDepartmentDiseases();
        // Runs last so a deep link keyword can switch straight to results after all views are
        // wired.
        handleIntentKeyword();
    }


    private void loadDepartmentDiseases() {
        CaseApi.loadDepartmentDiseases(this, new BaseResponse<DepartmentDiseaseEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            protected void onDataLoaded(BaseEntity header, boolean hasMoreData, DepartmentDiseaseEntity data) {
                // Returns early when the activity is gone or hasMoreData is false; in both cases
                // the stored version is left unchanged.
                if (isDestroyed() || !hasMoreData) {
                    return;
                }
                SpUtils.putInt(getApplicationContext(), "DEPARTMENT_DISEASE_VERSION_v4", data.getVersion());
                // Fresh topics are shown and cached. An empty or missing list falls back to the
                // previously cached entity, loaded through applySchedulers.
                if (data.getTopicEntities() != null && !data.getTopicEntities().isEmpty()) {
                    showTopicSections(data.getTopicEntities());
                    DepartmentDiseaseCache.save(getApplicationContext(), data);
                } else {
                    DepartmentDiseaseCache.load(getApplicationContext())
                            .compose(RxTransformers.<DepartmentDiseaseEntity>applySchedulers())
                            .subscribe(new Consumer<DepartmentDiseaseEntity>() {
                                @Override
                                public void accept(DepartmentDiseaseEntity entity) throws Exception {
                                    showTopicSections(entity.getTopicEntities());
                                }
                            });
                }
            }
        });
    }
    private void showTopicSections(List<TopicEntity> data) {
        //show topic data
        final String[] names = {"内科", "妇产科", "外科", "口腔科", "儿科", "五官科"};
        // Every name is pre-put with null, so containsKey works as a membership test. The filter
        // then replaces the null with the matching entity; with duplicate names the last one wins.
        final Map<String, TopicEntity> map = new HashMap<>(names.length);
        for (int i = 0 ; i < names.length ; i++){
            map.put(names[i], null);
        }
        // The filter fills map as a side effect, and toList waits for all items before the map
        // step reads it, so that step sees every match.
        Observable.fromIterable(data)
                .compose(RxTransformers.<TopicEntity>applySchedulers())
                .compose(this.<TopicEntity>bindToLifecycle())
                .filter(new Predicate<TopicEntity>() {
                    @Override
                    public boolean test(TopicEntity item) throws Exception {
                        boolean listed = map.containsKey(item.getTopicName());
                        if(listed){
                            map.put(item.getTopicName(), item);
                        }
                        return listed;
                    }
                })
                .toList()
                .map(new Function<List<TopicEntity>, List<TopicEntity>>() {
                    @Override
                    public List<TopicEntity> apply(List<TopicEntity> list) throws Exception {
                        //need re-order
                        List<TopicEntity> result = new ArrayList<>(list.size());
                        for (int i = 0 ; i < names.length ; i++){
                            TopicEntity topic = map.get(names[i]);
                            if (topic != null) {
                                result.add(topic);
                            }
                        }
                        return result;
                    }
                })
                .subscribe(new Consumer<List<TopicEntity>>() {
                    @Override
                    public void accept(final List<TopicEntity> data) throws Exception {
                        // Each cell looks up its TopicEntity by position, shows its name and a
                        // small icon, and stores the entity as the view tag for the click listener
                        // below.
                        mColumnLayout.setViewBinder(new ColumnLayout.ColumnViewBinder() {
                            @Override
                            public View bindView(View view, int position) {
                                TopicEntity entity = (TopicEntity) mColumnLayout.getItem(position);
                                TextView textView = view.findViewById(R.id.tv_section_name);
                                textView.setText(entity.getTopicName());
                                ImageView imageView = view.findViewById(R.id.iv_section_icon);
                                GlideUtil.load(imageView.getContext(), entity.getImgUrl(),
                                        GlideUtil.ImageSize.SMALL)
                                        .into(imageView);
                                view.setTag(entity);
                                return view;
                            }
                        });
                        mColumnLayout.setOnItemClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final TopicEntity entity = (TopicEntity) v.getTag();
                                List<? extends Parcelable> subSections = entity.getSubSections();
                                // A topic without sub sections only logs a warning and opens
                                // nothing.
                                if (subSections == null || subSections.size() == 0){
                                    Logger.w(TAG,"This topicEntity have not " +
                                            "SubSectionEntity. item.name = " + entity.getTopicName());
                                    return;
                                }
                                // Opens DiseasesActivity with the topic name, id and full
                                // sub-section list, preselecting the first sub section.
                                ActivityNavigator.startActivity(v.getContext(), DiseasesActivity.class,
                                        new BundleHelper().putString("BUNDLE_ID", entity.getTopicName())
                                                .putInt("BUNDLE_DATA", entity.getTopicId())
                                                .putParcelableList("key_parceable_list", subSections)
                                                .putParcelable("key_select_SubSectionEntity", subSections.get(0))
                                                .getBundle());
                            }
                        });
                        // Data is set after the binder and click listener, so the cells are built
                        // with both in place.
                        mColumnLayout.setData(data);
                    }
                });
    }

    private void handleIntentKeyword() {
        Intent intent = getIntent();
        // Only a launch URI with a non-empty "keyword" query parameter triggers a search, and the
        // whole URI string becomes the origin tag.
        if (intent.getData() != null) {
            String value = intent.getData().getQueryParameter("keyword");
            if (!TextUtils.isEmpty(value)) {
                setFrom(intent.getData().toString());
                doSearch(value);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Raises the keyboard only on the history panel; the result panel keeps it hidden.
        if (!isShowingResult) {
            KeyboardUtils.showKeyboard(this, mEt_search_action);
        }
    }

    private void toggleEmptyHistory(boolean empty) {
        if (empty) {
            mTv_empty_search.setVisibility(View.VISIBLE);
            mFlowLayout_search_Latest.setVisibility(View.GONE);
        } else {
            mTv_empty_search.setVisibility(View.GONE);
            mFlowLayout_search_Latest.setVisibility(View.VISIBLE);
        }
    }

    private void loadSearchHistory() {
        // A null or empty history shows the empty text. Otherwise mLatestKeywords becomes a copy
        // of the saved list and the tag row is rebuilt from at most its first ten entries; with 14
        // saved keywords, 10 tags are shown and all 14 stay in the list.
        LinkedList<String> data = SearchHistory.load(this);
        if (data == null || data.size() == 0) {
            toggleEmptyHistory(true);
        } else {
            toggleEmptyHistory(false);
            List<String> datas = new ArrayList<>(data);
            mLatestKeywords = datas;
            mFlowLayout_search_Latest.removeAllViews();
            int index = 0;
            final int count = datas.size() < 10 ? datas.size() : 10;
            while (index < count) {
                addHistoryTag(datas.get(index), index);
                index++;
            }
        }
    }

    private void addHistoryTag(String keyword, int postion) {
        // Caps the row at ten tags. When it is full, the tag at index 9 is dropped before the
        // insert, so adding at position 0 to ten tags still leaves ten.
        if (mFlowLayout_search_Latest.getChildCount() >= 10) {
            mFlowLayout_search_Latest.removeViewAt(9);
        }
        final int padding = DensityUtils.dpToPx(2d);
        View view = HomeViewUtil.createDepartmentView(this, mFlowLayout_search_Latest, keyword);
        view.setPadding(0, padding, padding, 0);
        // The listener casts the clicked view's tag to String, so it relies on the created view
        // carrying its keyword as its tag.
        view.setOnClickListener(new LatestKeywordClickListener());
        mFlowLayout_search_Latest.addView(view, postion);
    }

    private void setupSearchTabs(String key) {
        // Tab order is All, doctor, video, case and dynamic, with type codes 0, 4, 5, 1 and 8.
        // These positions (0 to 4) are the indices used by onItemUpdated.
        if (mData == null) {
            mData = new ArrayList<>();
            mData.add(new SearchTab(getString(R.string.all), 0, "btn:/all"));
            mData.add(new SearchTab(getString(R.string.doctor), 4, "btn:/user"));
            mData.add(new SearchTab(getString(R.string.home_label_video), 5, "btn:/media"));
            mData.add(new SearchTab(getString(R.string.home_label_case), 1, "btn:/casem"));
            mData.add(new SearchTab(getString(R.string.home_label_dynamic), 8, "btn:/question"));
        }
        List<FragmentData> datas = new ArrayList<>();
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            SearchTab data = mData.get(i);
            // Type 0 gets HomeSearchAllFragment and every other type gets HomeSearchItemFragment.
            // The bundle carries the type, keyword and tracking action, and "extra" is true only
            // for the first tab.
            ActionFragmentData entity = new ActionFragmentData(data.title,
                    data.type == 0 ? HomeSearchAllFragment.class : HomeSearchItemFragment.class,
                    new BundleHelper()
                            .putInt("type", data.type)
                            .putString("keyword", key)
                            .putBoolean("load_right_now", true)
                            .putString("tabAction", data.trackAction)
                            .putBoolean("extra", i == 0).getBundle());
            entity.action = data.trackAction;
            entity.visible = true;
            datas.add(entity);
        }
        // The first search creates the adapter and wires it to the listener, the pager and the tab
        // layout. Later searches only swap in new items carrying the new keyword.
        if (mAdapter == null) {
            mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), datas);
            mTabPageListener.setAdapter(mAdapter);
            mVp_search_result.setAdapter(mAdapter);
            mSlidingTabLayout.setViewPager(mVp_search_result);
        } else {
            mAdapter.setItems(datas);
        }
    }

    private void switchSearchMode(boolean showResultView, boolean isPause) {
        // onPausePage runs before the flag changes and onResumePage after, so the old page is
        // paused and the new page name is resumed.
        if (isPause) {
            TrackManager.getInstance().onPausePage(getPageName());
        }
        if (showResultView) {
            isShowingResult = true;
            mLl_search_result.setVisibility(View.VISIBLE);
            mVg_search.setVisibility(View.GONE);
            // Entering results persists mLatestKeywords, which doSearch has already updated with
            // the new keyword.
            SearchHistory.save(this, mLatestKeywords);
        } else {
            isShowingResult = false;
            mLl_search_result.setVisibility(View.GONE);
            mVg_search.setVisibility(View.VISIBLE);
            // Returning reloads history from storage, replacing mLatestKeywords and the tags with
            // the saved state.
            loadSearchHistory();
        }
        if (isPause) {
            TrackManager.getInstance().onResumePage(getPageName());
        }
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.tv_more_sections)
    public void onClickMore(View view) {
        ActivityNavigator.startFragment(view.getContext(), "", CaseLibFragment.class.getName(), new Bundle());
    }

    @OnClick(R.id.tv_clear)
    public void onClickClear(View view) {
        // Clears storage, the in-memory list and the tag row together, so none of them still shows
        // old keywords.
        SearchHistory.clear(this);
        if (mLatestKeywords != null) {
            mLatestKeywords.clear();
        }
        mFlowLayout_search_Latest.removeAllViews();
        toggleEmptyHistory(true);
        onEvent("btn:/clear");
    }

    @OnClick(R.id.tv_search)
    public void onClickSearch(View view) {
        // Trimmed text is used, falling back to the hint. The origin tag includes the keyword only
        // from the history panel; searching "abc" there gives "btn:/do/abc".
        String keyword = mEt_search_action.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = mEt_search_action.getHint().toString();
        }
        setFrom(isShowingResult ? "btn:/do" : "btn:/do/" + keyword);
        doSearch(keyword);
    }

    /**
     * Returns false and does nothing for null or input that is blank after trimming. Otherwise the
     * keyword moves to the front without duplicates: with [a, b, c], searching b finds it at
     * position 1, removes it and its tag, then reinserts it at 0 to give [b, a, c].
     */
    private boolean doSearch(String keyword) {
        if (keyword != null) {
            keyword = keyword.trim();
            if (!TextUtils.isEmpty(keyword)) {
                lastKeyword = keyword;
                mEt_search_action.setText(keyword);
                if (mLatestKeywords == null) {
                    mLatestKeywords = new ArrayList<>();
                }
                final int pos = mLatestKeywords.indexOf(keyword);
                if (pos != -1) {
                    mLatestKeywords.remove(pos);
                    // Only the first ten keywords have tags, so a match further down is removed
                    // from the list but not from the row.
                    if (pos < 10) {
                        mFlowLayout_search_Latest.removeViewAt(pos);
                    }
                }
                mLatestKeywords.add(0, keyword);
                addHistoryTag(keyword, 0);
                // lastKeyword is already set and the flag flips inside this call, so the later
                // onJump records "page:/search/" plus the keyword.
                switchSearchMode(true, true);
                setupSearchTabs(keyword);
                KeyboardUtils.hideKeyboardFor(this, mEt_search_action);
                onJump(getPageName());
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // History is saved and the listener list cleared before the activity is torn down.
        SearchHistory.save(this, mLatestKeywords);
        getListeners().clear();
        super.onDestroy();
    }

    @Override
    public ListenerList getListeners() {
        return mListenerList;
    }


    @Override
    public String getPageName() {
        // Examples: "page:/search" on the history panel, and "page:/search/abc" after searching
        // abc.
        return isShowingResult ? "page:/search/" + lastKeyword : "page:/search";
    }

    @Override
    public void onBackPressed() {
        // While results are shown, back returns to the history panel with the keyboard instead of
        // closing the screen.
        if (isShowingResult) {
            switchSearchMode(false, true);
            KeyboardUtils.showKeyboard(this, mEt_search_action);
        } else {
            KeyboardUtils.hideKeyboard(this);
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_animation, R.anim.activity_no_animation);
    }

    @Override
    public PageSelectionDispatcher getHomeExtra() {
        return mTabPageListener;
    }

    @Override
    public void onItemUpdated(int type, String from) {
        // Maps a type code to its tab position in mData: 4 goes to 1, 1 to 3, 8 to 4 and 5 to 2.
        // It stores a "<from>/<tab>/more" action for the next onPageSelected to log instead of the
        // default. Unknown types are only logged.
        switch (type) {
            case 4: {
                mTabPageListener.pendingAction = from + "/user/more";
                mVp_search_result.setCurrentItem(1, true);
            }
            break;

            case 1: {
                mTabPageListener.pendingAction = from + "/casem/more";
                mVp_search_result.setCurrentItem(3, true);
            }
            break;

            case 8: {
                mTabPageListener.pendingAction = from + "/question/more";
                mVp_search_result.setCurrentItem(4, true);
            }
            break;

            case 5: {
                mTabPageListener.pendingAction = from + "/media/more";
                mVp_search_result.setCurrentItem(2, true);
            }
            break;

            default:
                Logger.e(TAG, "switchTo", "wrong type = " + type);
        }
    }

    /**
     * Describes one result tab: its label, the type code passed to its fragment, and the tracking
     * action logged when it is selected.
     */
    public static class SearchTab {

        public String title;
        public int type;
        public String trackAction;

        public SearchTab(String title, int type, String trackAction) {
            this.title = title;
            this.type = type;
            this.trackAction = trackAction;
        }
    }

    /**
     * Searches again with the tapped tag's keyword and, on success, puts the cursor at the end of
     * the text.
     */
    private class LatestKeywordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String keyword = (String) v.getTag();
            setFrom("btn:/latest/" + keyword);
            final boolean searched = doSearch(keyword);
            if (searched) {
                mEt_search_action.setSelection(keyword.length());
            }
        }
    }

    /**
     * Logs a tracking event on each tab selection and asks the selected cached fragment to report
     * exposure of its current items.
     */
    private class TabPageListener extends PageSelectionDispatcher {
        /**
         * Set by onItemUpdated and used up by the next selection, so it is logged exactly once in
         * place of the default tab action.
         */
        String pendingAction;

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The adapter is only set on the first search; before that, selections log nothing.
            if (getAdapter() != null) {
                if (pendingAction != null) {
                    onEvent(pendingAction);
                    pendingAction = null;
                } else {
                    String action = HomeViewUtil.resolveTabAction(TAG, position, getAdapter().getItemData(position));
                    onEvent(action);
                }
                // Only an already-created fragment that implements ExposureTriggerHolder is
                // notified, tagged with the selected position.
                Fragment fragment = getAdapter().getCachedFragment(position);
                if (fragment instanceof ExposureTriggerHolder) {
                    ((ExposureTriggerHolder) fragment).getTrigger().exposeCurrent("onPageSelected_" + position);
                }
            }
        }
    }
}
