/*
 * Feed search-result fragment that shows the hits as selectable, highlightable cards in a
 * pull-to-refresh list. initView reads the arguments, builds the adapter and starts a
 * PullRefreshHelper, with this fragment as the loader factory. The helper calls createLoader,
 * which returns the searchFeeds request. Each page is mapped from FeedWrapperItemEntity to
 * WrapSelectedItem by the converter field. When the "extra" flag is set, an exposure check follows
 * each page. The fragment registers with the activity's listener registry in initView and
 * unregisters in onDestroyView, so those two calls must stay paired.
 */
package net.milalio.milalio.businese.home.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.BindView;

import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.businese.home.adapter.HomeSelectedAdapter;
import net.milalio.milalio.businese.home.extra.BaseListPresenter;
import net.milalio.milalio.businese.home.extra.FeedWrapperDataSource;
import net.milalio.milalio.businese.home.extra.HomeSelectUtil;
import net.milalio.milalio.businese.home.extra.ListenerRegistryHolder;
import net.milalio.milalio.businese.home.extra.PullRefreshHelper;
import net.milalio.milalio.businese.home.hightlight.HighLightRuleGetter;
import net.milalio.milalio.businese.home.hightlight.HighLightStyler;
import net.milalio.milalio.businese.home.hightlight.ItemTypeRuleGetter;
import net.milalio.milalio.common.AdvanceStatisticFragment;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.page.HomeExtraProvider;
import net.milalio.milalio.common.track.exposure.ExposureHelper;
import net.milalio.milalio.common.track.exposure.ExposureTriggerHolder;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class HomeSearchResultFragment extends AdvanceStatisticFragment implements ListenerRegistryHolder.ChangeListener, PullRefreshHelper.LoaderFactory<WrapSelectedItem>, ExposureTriggerHolder {

    @BindView(R.id.pull_refresh_recyclerView)
    PullRefreshRecyclerView2 mPullRefresh_cards;

    private int type = 0;
    private String keyword;

    /**
     * Read from the "extra" argument. It gates only the exposure check posted after each response.
     */
    private boolean extraEnabled;

    private PullRefreshHelper<WrapSelectedItem> refreshHelper;
    /**
     * Stateless mapper, so one instance serves every page. It converts each page with
     * HomeSelectUtil's default strategy.
     */
    private final BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem> converter = new BaseListPresenter.DataMapper<FeedWrapperItemEntity, WrapSelectedItem>() {
        @Override
        public List<WrapSelectedItem> mapItems(List<FeedWrapperItemEntity> items) {
            return HomeSelectUtil.convertFeedList(items, HomeSelectUtil.defaultStrategy);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_item;
    }

    @Override
    protected void initView(Context context, Bundle savedInstanceState) {
        // Registers before the arguments are read. The matching unregister is in onDestroyView.
        toggleListener(true);
        extraEnabled = getArguments().getBoolean("extra");
        type = getArguments().getInt("type");
        keyword = getArguments().getString("keyword");
        String tabAction = getArguments().getString("tabAction");

        // Defaults to false when the argument is absent, and is handed to start unchanged.
        boolean load = getArguments().getBoolean("load_right_now", false);
        QuickRecycleViewAdapter<WrapSelectedItem> adapter = createAdapter(context, tabAction);
        refreshHelper = new PullRefreshHelper<>(mPullRefresh_cards, adapter, this);
        refreshHelper.start(load);
    }

    private HomeSelectedAdapter createAdapter(Context context, String tabAction) {
        HomeSelectedAdapter adapter = new HomeSelectedAdapter(new ArrayList<WrapSelectedItem>(), getCountDownManager());
        // Reuses the category fragment's HighlightBinder but replaces its rule getter with
        // ItemTypeRuleGetter. It also keeps the limit of 3 selections.
        adapter.setHighLightItemHandler(new SearchCategoryResultFragment.HighlightBinder(HighLightStyler.create(context, R.color.c_8c8c93, R.color.common_blue_bg)) {
            @Override
            protected HighLightRuleGetter createRuleGetter() {
                return new ItemTypeRuleGetter();
            }

            @Override
            public int getMaxSelectionCount() {
                return 3;
            }
        });
        // A context that is not a HomeExtraProvider leaves the adapter without this listener, and
        // no error is raised.
        if (context instanceof HomeExtraProvider) {
            ((HomeExtraProvider) context).getHomeExtra().addListener(adapter);
        }
        adapter.setTabAction(tabAction);
        // Needs mPullRefresh_cards to be bound already. This fragment serves as the exposure
        // trigger holder.
        ExposureHelper.bindExposureDefault(mPullRefresh_cards.getRecyclerView(), adapter, this);
        return adapter;

    }


    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, so the activity's registry no longer holds this
        // fragment once its view is gone.
        toggleListener(false);
        super.onDestroyView();
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    private void toggleListener(boolean register) {
        FragmentActivity activity = getActivity();
        Logger.i("Selected_HomeSearchResult", "onDestroyView", "activity = " + activity);
        // Does nothing for an activity that is not a ListenerRegistryHolder.
        if (activity instanceof ListenerRegistryHolder) {
            if (register) {
                ((ListenerRegistryHolder) activity).getListeners().register(this);
            } else {
                ((ListenerRegistryHolder) activity).getListeners().unregister(this);
            }
        }
    }


    @Override
    public PageRequestLoader createLoader(PullRefreshHelper<WrapSelectedItem> helper, PullRefreshRecyclerView2 pullRefreshRecyclerView, QuickRecycleViewAdapter<WrapSelectedItem> adapter) {
        // The data source gets the refreshHelper field, not the helper argument, so it relies on
        // that field being assigned by the time the loader is built.
        return SearchApi.searchFeeds(keyword, type, new FeedWrapperDataSource(refreshHelper, converter) {
            @Override
            public void onResponse(Object response) {
                // Casts the raw response and routes it through handleResponse, so the exposure
                // check below also runs.
                handleResponse((BaseListEntity) response);
            }

            @Override
            protected boolean isDestroyed() {
                // Judges destruction by the activity, not by the fragment's view.
                return HomeSearchResultFragment.this.isActDestroyed();
            }

            @Override
            protected void showEmptyView(PullRefreshRecyclerView2 pullRefreshView) {
                // An empty result shows the global-search empty view.
                pullRefreshView.showEmpty(LoadingView.EmptyViewType.GLOBLE_SEARCH_DATA_EMPTY);
            }

            @Override
            public void handleResponse(BaseListEntity listResponse) {
                super.handleResponse(listResponse);
                if (extraEnabled) {
                    // Posted after the base handling has applied the page, so the check sees the
                    // updated list.
                    ExposureHelper.postExposeCheck(mPullRefresh_cards.getRecyclerView(), HomeSearchResultFragment.this, "onResponse_Selected_HomeSearchResult");
                }
            }
        });
    }

}
