/*
 * Shows a pull-to-refresh feed list whose data comes from a subclass. onCreateView builds the
 * adapter, the pull-refresh list and a presenter, and passes this fragment to the presenter as its
 * data source. onViewCreated then shows the loading state and subscribes the presenter to the
 * subclass's fetchFeed(). onMenuRefresh resets the presenter's paging fields and fetches again.
 * onCreateView must run before either of the other two methods, because they use the list and
 * presenter it creates.
 */
package net.milalio.milalio.businese.feed.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.milalio.milalio.businese.feed.homepage.FeedAdapter;
import net.milalio.milalio.businese.feed.homepage.FeedHomePresenter;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.view.PullRefreshRecyclerView;

public abstract class
BaseFeedFragment extends BaseFragment implements FeedHomePresenter.FeedDataSource, ShareContentParams.IRefreshDelegate {


    protected FeedHomePresenter feedPresenter;
    protected FeedAdapter feedAdapter;
    protected PullRefreshRecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        feedAdapter = new FeedAdapter();
        recyclerView = new PullRefreshRecyclerView(inflater.getContext());
        recyclerView.getRecyclerView().setBackgroundColor(Color.WHITE);
        feedPresenter = new FeedHomePresenter(recyclerView, feedAdapter, this);
        recyclerView.setRecyclerViewAdapter(feedAdapter);
        return recyclerView;
    }

    @Override
    public void onMenuRefresh() {
        if (feedPresenter != null && feedPresenter.dataSource != null) {
            // The paging fields are reset before the new request is built, because fetchFeed
            // implementations read startCursor when they build it; HomeMediaFragment passes it to
            // its tab request.
            feedPresenter.startCursor = "0";
            feedPresenter.hasMore = false;
            feedPresenter.isFirstPage = true;
            recyclerView.getRefreshlayout().setRefreshing(true);
            // dataSource is this fragment (set at construction in onCreateView), so this calls the
            // subclass's fetchFeed with the presenter as the observer.
            feedPresenter.dataSource.fetchFeed().subscribe(feedPresenter);
        }

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // After the base call, change animations are turned off so that in-place item updates
        // redraw without a cross-fade. The cast assumes the list keeps the default
        // SimpleItemAnimator.
        super.onViewCreated(view, savedInstanceState);
        ((SimpleItemAnimator)recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.showLoading();
        // The first page is requested only once the view exists, so the presenter receives results
        // for a list that is already attached.
        fetchFeed().subscribe(feedPresenter);
    }


}
