/*
 * Category search-result fragment that shows grouped results as one flat list of selectable,
 * highlightable cards in a pull-to-refresh view. initView reads the arguments, builds the adapter
 * and starts a PullRefreshHelper, which uses createLoader to get the searchCategories request.
 * Each response passes through CategoryItemConverter, which flattens the groups and appends "more"
 * entries. When the "extra" flag is set, an exposure check follows. HighlightBinder decides which
 * items are selectable and delegates text highlighting to a HighLightStyler, and
 * HomeSearchResultFragment subclasses it.
 */
package net.milalio.milalio.businese.home.search;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;

import com.heaven7.adapter.QuickRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.businese.home.adapter.HomeSelectedAdapter;
import net.milalio.milalio.businese.home.extra.BaseListPresenter;
import net.milalio.milalio.businese.home.extra.HighLightItemHandler;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.PullRefreshHelper;
import net.milalio.milalio.businese.home.hightlight.HighLightRuleGetter;
import net.milalio.milalio.businese.home.hightlight.HighLightStyler;
import net.milalio.milalio.businese.home.hightlight.MainStyleRuleGetter;
import net.milalio.milalio.common.AdvanceStatisticFragment;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.page.HomeExtraProvider;
import net.milalio.milalio.common.track.exposure.ExposureHelper;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.SearchCategoryResult;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class SearchCategoryResultFragment extends AdvanceStatisticFragment implements PullRefreshHelper.LoaderFactory<WrapSelectedItem>, ExposureTriggerHolder {

    @BindView(R.id.pull_refresh_recyclerView)
    PullRefreshRecyclerView2 mPullRefresh_cards;

    private int type = 0;
    private String keyword;
    private boolean extraEnabled;
    /**
     * Kept as a field so that createAdapter can pass it on to the adapter.
     */
    private String tabAction;
    private PullRefreshHelper<WrapSelectedItem> refreshHelper;

    /**
     * Stateless, so one instance is shared by every response.
     */
    private final CategoryItemConverter converter = new CategoryItemConverter();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_item;
    }

    @Override
    protected void initView(Context context, Bundle savedInstanceState) {
        extraEnabled = getArguments().getBoolean("extra");
        type = getArguments().getInt("type");
        keyword = getArguments().getString("keyword");
        tabAction = getArguments().getString("tabAction");

        // Defaults to false when absent, and is passed to start unchanged.
        boolean load = getArguments().getBoolean("load_right_now", false);
        QuickRecycleViewAdapter<WrapSelectedItem> adapter = createAdapter(context);
        refreshHelper = new PullRefreshHelper<>(mPullRefresh_cards, adapter, this);
        refreshHelper.start(load);
    }

    private QuickRecycleViewAdapter<WrapSelectedItem> createAdapter(Context context) {
        HomeSelectedAdapter adapter = new HomeSelectedAdapter(new ArrayList<WrapSelectedItem>(), getCountDownManager());
        // Builds the highlighter with two color resources and uses the binder's default
        // MainStyleRuleGetter.
        adapter.setHighLightItemHandler(new HighlightBinder(HighLightStyler.create(context, R.color.c_8c8c93, R.color.common_blue_bg)));
        if (context instanceof HomeExtraProvider) {
            ((HomeExtraProvider) context).getHomeExtra().addListener(adapter);
        }
        adapter.setTabAction(tabAction);
        ExposureHelper.bindExposureDefault(mPullRefresh_cards.getRecyclerView(), adapter, this);
        return adapter;
    }


    @Override
    public void onDestroyView() {
        // refreshHelper is set only in initView, so this assumes initView ran before the view is
        // torn down.
        refreshHelper.cancelLoad();
        super.onDestroyView();
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    @Override
    public PageRequestLoader createLoader(PullRefreshHelper<WrapSelectedItem> helper, PullRefreshRecyclerView2 pullRefreshRecyclerView, QuickRecycleViewAdapter<WrapSelectedItem> adapter) {
        // Passes the same arguments as HomeSearchAllFragment's category request, but here the
        // results go through the converter rather than buildFeedList.
        return SearchApi.searchCategories(keyword, type, true, new BaseListPresenter(refreshHelper, converter) {
            @Override
            public void onResponse(Object response) {
                // Casts the raw response and routes it through handleResponse, so the exposure
                // check also runs.
                handleResponse((BaseListEntity) response);
            }

            @Override
            protected boolean isDestroyed() {
                return SearchCategoryResultFragment.this.isActDestroyed();
            }

            @Override
            protected void showEmptyView(PullRefreshRecyclerView2 view) {
                // An empty result shows the global-search empty view.
                view.showEmpty(LoadingView.EmptyViewType.GLOBLE_SEARCH_DATA_EMPTY);
            }

            @Override
            public void handleResponse(BaseListEntity listResponse) {
                super.handleResponse(listResponse);
                if (extraEnabled) {
                    // Posted after the base handling has applied the page.
                    ExposureHelper.postExposeCheck(mPullRefresh_cards.getRecyclerView(),
                            SearchCategoryResultFragment.this,
                            "onResponse_Selected_HomeSearchResult");
                }
            }
        });
    }

    /**
     * 处理高亮.
     */
    public static class HighlightBinder extends HighLightItemHandler {

        private final HighLightStyler highlighter;

        public HighlightBinder(HighLightStyler highlighter) {
            this.highlighter = highlighter;
        }

        @Override
        public boolean isItemSelected(int position, WrapSelectedItem item) {
            // Decides selection by item type. Type 1280 counts only with a non-zero user id; for
            // example, userId 0 gives false. Type 768 never counts, and every other type always
            // does.
            switch (item.getItemType()) {
                case 1280:
                    return item.getUserId() != 0L;
                case 768:
                    return false;
                default:
                    return true;
            }
        }

        @Override
        protected HighLightRuleGetter createRuleGetter() {
            // Subclasses may override this; HomeSearchResultFragment supplies ItemTypeRuleGetter
            // instead.
            return new MainStyleRuleGetter();
        }

        @Override
        public CharSequence highlightText(WrapSelectedItem.HighLightInfo highLightInfo, CharSequence resource,
                                          int pos, int actionType, int receiverType) {
            // Passes every argument straight to the styler given at construction.
            return highlighter.highlight(highLightInfo, resource, pos, actionType, receiverType);
        }

        @Override
        public int getMaxSelectionCount() {
            // Caps the number of selected items at 3.
            return 3;
        }
    }

    /**
     * Maps SearchCategoryResult groups to one flat WrapSelectedItem list. Each group contributes
     * its converted results, followed by a "more" entry unless its type is 3.
     */
    private static class CategoryItemConverter implements BaseListPresenter.DataMapper<SearchCategoryResult, WrapSelectedItem> {

        @Override
        public List<WrapSelectedItem> mapItems(List<SearchCategoryResult> items) {
            List<WrapSelectedItem> mList = new ArrayList<>();
            // items must be non-null, since size() is called on it directly.
            for (int i = 0, size = items.size(); i < size; i++) {
                SearchCategoryResult categoryResult = items.get(i);
                List<WrapSelectedItem> resultList = HomeSelectUtil.convertFeedList(categoryResult.getCategoryResults(), HomeSelectUtil.defaultStrategy);
                // Groups whose conversion gives null or an empty list add nothing, not even a
                // "more" entry. Example: {type 2 → [a, b], type 3 → [c], type 5 → []} gives [a, b,
                // more(type 2), c].
                if (resultList != null && resultList.size() != 0) {
                    mList.addAll(resultList);
                    if (categoryResult.getType() != 3) {
                        // The "more" entry carries only item style 12 and the group's type.
                        WrapSelectedItem more = new WrapSelectedItem();
                        more.setItemStyle(12);
                        more.setType(categoryResult.getType());
                        mList.add(more);
                    }
                }
            }
            return mList;
        }
    }
}
