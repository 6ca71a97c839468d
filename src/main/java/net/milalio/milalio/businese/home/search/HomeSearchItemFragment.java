/*
 * Fragment tab that loads a paged feed search for the keyword and type held in its arguments,
 * using the inherited list listener as it is. loadData stores the arguments that create hands to
 * SearchApi.searchFeeds. onViewCreated shows loading and then has the paginator create its
 * presenter.
 */
package net.milalio.milalio.businese.home.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.businese.home.BaseHomeItemFragment;
import net.milalio.milalio.businese.home.support.PullRefreshController;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.view.PullRefreshRecyclerView;

public class HomeSearchItemFragment extends BaseHomeItemFragment {

    private int type =0;
    private String keyword;

    @Override
    public PageRequestLoader create(PullRefreshController<FeedWrapperItemEntity> mRefreshController, PullRefreshRecyclerView homeRefreshView, RecyclerView.Adapter adapter) {
        // Uses a plain ListResponseListener, so the results are not reshaped as they are in the
        // category tab.
        return SearchApi.searchFeeds(keyword,type,new ListResponseListener());
    }

    @Override
    protected void loadData() {
        super.loadData();
        type = getArguments().getInt("type");
        keyword = getArguments().getString("keyword");

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.showLoading();
        paginator.createPresenter();
    }
}
