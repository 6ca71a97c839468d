/*
 * Base for a home feed list fragment that subclasses fill by sending requests. onCreateView
 * inflates the layout and finds the pull-refresh view. onViewCreated then builds a FeedAdapter and
 * a PullRefreshController, passing this fragment as the controller's presenter factory, and starts
 * the first load. ListResponseListener is the callback subclasses give their requests. It stops
 * the refresh indicator, and on a successful response while the paginator reports loading it
 * clears the old items. It then appends the new ones and switches the view between content, empty,
 * no-more-data and error-tip states. onDestroyView releases the adapter.
 */
package net.milalio.milalio.businese.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.homepage.FeedAdapter;
import net.milalio.milalio.businese.home.support.PullRefreshController;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.view.PullRefreshRecyclerView;

public abstract class BaseHomeItemFragment extends BaseStatisticFragment implements  PullRefreshController.PresenterFactory<FeedWrapperItemEntity>{

    protected FeedAdapter adapter;
    protected PullRefreshController<FeedWrapperItemEntity> paginator;
    protected PullRefreshRecyclerView refreshView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FeedAdapter();
        // refreshView is assigned in onCreateView, which the fragment lifecycle runs before
        // onViewCreated, so it is never null here.
        paginator = new PullRefreshController<FeedWrapperItemEntity>(refreshView, adapter, this);
        refreshView.setRecyclerViewAdapter(adapter);
        ((SimpleItemAnimator)refreshView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // Subclasses can override the loadData hook, which runs before the first paginator.load.
        // Its default does nothing.
        loadData();
        paginator.load(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_head_line, null);
        refreshView = (PullRefreshRecyclerView) root.findViewById(R.id.pull_refresh_recyclerView);
        return root;
    }

    protected void loadData(){

    }

    public class ListResponseListener implements ResponseListener<BaseListEntity<FeedWrapperItemEntity>> {
        @Override
        public void onResponse(BaseListEntity<FeedWrapperItemEntity> dt) {
            handleListResponse(dt);
        }

        private void finishRefresh(boolean success) {
            refreshView.getRefreshlayout().setRefreshing(false);
            // Old items are cleared only on success while the paginator reports loading, so a
            // failed reload keeps the current list. This runs before appendItems, so the new page
            // lands in an empty adapter.
            if (paginator.isLoading() && success && adapter != null) {
                adapter.clearItems();
            }
            refreshView.getSwipeRefreshHelper().finishLoading(success);
        }

        public void handleListResponse(BaseListEntity<FeedWrapperItemEntity> dt) {
            // Responses that arrive after the activity is destroyed are dropped before any view is
            // touched.
            if (isActDestroyed()) {
                return;
            }
            finishRefresh(dt.isSuccess());
            refreshView.showContent();
            if (dt.isSuccess()) {
                ArrayList<FeedWrapperItemEntity> feeds = dt.getData().getList();
                if (feeds != null) {
                    if (adapter != null) {
                        adapter.appendItems(feeds);
                    }
                    // Scrolls back to the top after the list has been replaced.
                    if (paginator.isLoading()) {
                        refreshView.scrollToPosition(0);
                    }
                }
                // For example, a successful empty page with no existing items shows the empty
                // state. Three items and no more data calls showNoMoreData(3).
                updateEmptyState();
            } else {
                // The in-view tip appears only when the list is empty, so existing items stay
                // visible. ErrorHandler reports the code in either case.
                showErrorTips(dt.getCode());
                ErrorHandler.showErrorByCode(dt.getCode());
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (isActDestroyed()) {
                return;
            }
            // A network failure never clears items or shows an in-view tip. It reports the error
            // and stops the refresh with success false.
            ErrorHandler.showNetworkError(volleyError);
            finishRefresh(false);
        }

        private void updateEmptyState() {
            boolean hasItems = adapter != null && adapter.hasItems();
            if (hasItems) {
                refreshView.showContent();
                if (!paginator.hasMoreData()) {
                    refreshView.getSwipeRefreshHelper().showNoMoreData(adapter.getItemCount());
                } else {
                    refreshView.getSwipeRefreshHelper().enableLoadMore();
                }
            } else {
                refreshView.showEmpty();
            }
        }

        protected void showErrorTips(int code) {
            boolean hasItems = adapter != null && adapter.hasItems();
            if (!hasItems) {
                refreshView.showTips(code);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is created in onViewCreated, so this relies on the view having been created.
        adapter.release();
    }
}
