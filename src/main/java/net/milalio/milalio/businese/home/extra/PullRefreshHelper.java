/*
 * Wires a pull-to-refresh recycler view to a page loader that a factory creates on demand. start
 * installs the view callback, which maps refresh, load-more, retry and footer clicks onto the
 * current loader. It creates a new loader when none exists or on retry. With the first-load flag,
 * start also shows loading and creates a loader at once. The helper passes itself to the factory,
 * and presenters ask it for refresh and load-more state.
 */
package net.milalio.milalio.businese.home.extra;

import android.view.View;

import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.Logger;

import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.view.pullrefresh.LoadingFooterView;

/** help for the pull refresh loading action.
 */
public class PullRefreshHelper <T extends ISelectable> {
	
	private final PullRefreshRecyclerView2 recyclerView;
	private final LoaderFactory<T> loaderFactory ;
	private QuickRecycleViewAdapter<T> adapter;
	private PageRequestLoader loader;
	
	public PullRefreshHelper(PullRefreshRecyclerView2 recyclerView ,QuickRecycleViewAdapter<T> adapter, LoaderFactory<T> loaderFactory){
		this.recyclerView = recyclerView;
		this.loaderFactory = loaderFactory;
		this.adapter = adapter;
		this.recyclerView.setAdapter(adapter);
	}
	
	public void start(boolean frist){
		recyclerView.setCallback(new PullRefreshRecyclerView2.Callback() {

			@Override
			public void onRefresh() {
				Logger.i("PullToRefreshHelper", "onRefresh");
				// A refresh before any loader exists creates one instead of refreshing.
				if (loader != null) {
					loader.refresh();
				} else {
					createLoader();
				}
			}

			@Override
			public void onLoadMore() {
				Logger.i("PullToRefreshHelper", "onLoadMore");
				if (loader != null) {
					// The footer shows Loading only when another page can be requested; otherwise
					// the gesture is ignored.
					if (loader.canLoadMore()) {
						recyclerView.setLoadResultState(LoadingFooterView.ResultState.Loading);
						loader.loadMore();
					}
				}
			}

			@Override
			public void onRetry() {
				Logger.i("PullToRefreshHelper", "onRetry");
				recyclerView.showLoading();
				createLoader();
			}

			@Override
			public void onClickFooter(View v, LoadingFooterView.ResultState state) {
				Logger.i("PullToRefreshHelper", "onClickFooter");
				// Only a network-error footer reacts to clicks, by requesting the next page or
				// creating a loader if none exists.
				if (state == LoadingFooterView.ResultState.NetWorkError) {
					if (loader != null) {
						if (loader.canLoadMore()) {
							recyclerView.setLoadResultState(LoadingFooterView.ResultState.Loading);
							loader.loadMore();
						}
					} else {
						createLoader();
					}
				}
			}
		});
		if(frist){
			recyclerView.showLoading();
			createLoader();
		}
	}

	/** get the pull to refresh recycler view */
	public PullRefreshRecyclerView2 getRecyclerView() {
		return recyclerView;
	}

	public QuickRecycleViewAdapter<T> getAdapter() {
		return adapter;
	}

	public void createLoader() {
		// Replaces any earlier loader; this method does not cancel the previous one.
		loader = loaderFactory.createLoader(this ,recyclerView, adapter);
	}

	public boolean isLoading(){
		// Expects a loader to exist, so start with the first-load flag or a refresh must have run
		// first.
		return loader.isRefreshing();
	}

	/** cancel the load action. */
	public void cancelLoad(){
		if(loader != null){
			loader.cancel();
		}
	}
	public boolean canLoadMore(){
		return loader != null && loader.canLoadMore();
	}

	public interface LoaderFactory<T extends ISelectable>{
		PageRequestLoader createLoader(PullRefreshHelper<T> helper, PullRefreshRecyclerView2 recyclerView, QuickRecycleViewAdapter<T> adapter);
	}
}
