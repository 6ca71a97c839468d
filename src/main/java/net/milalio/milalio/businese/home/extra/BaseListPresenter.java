/*
 * Turns a paged list response into updates of a pull-to-refresh recycler view and its adapter. The
 * PullRefreshHelper given to the constructor supplies both the view and the adapter, and its
 * loader decides whether a response belongs to a refresh or to a load-more. The DataMapper
 * converts entities into adapter items. A refresh replaces all items, a load-more appends them,
 * and a failed or erroring request switches to tips, an error page or a footer error state.
 */
package net.milalio.milalio.businese.home.extra;

import com.android.volley.VolleyError;
import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.MainWorker;

import java.util.List;

import net.milalio.milalio.common.response.BaseListResponse;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.view.pullrefresh.LoadingFooterView;

/** the base list presenter .
 * @param <D> the base data entity
 * @param <T> the recycler view item data
 */
public abstract class BaseListPresenter<D extends DataEntity , T extends ISelectable> extends BaseListResponse<D>{

	/**
	 * Converts loaded entities into adapter items; here it is only called with a non-empty list.
	 */
	public interface DataMapper<D, T> {
		List<T> mapItems(List<D> list);
	}
	
	private final PullRefreshRecyclerView2 recyclerView;
	private final QuickRecycleViewAdapter<T> adapter ;
	private final DataMapper<D,T> mapper ;
	private PullRefreshHelper<T> helper;

	public BaseListPresenter(PullRefreshHelper<T> helper, DataMapper<D, T> mapper) {
		super();
		assert mapper != null;
		this.recyclerView = helper.getRecyclerView();
		this.adapter = helper.getAdapter();
		this.mapper = mapper;
		this.helper = helper;
	}

	@Override
	protected void onListLoaded(BaseListEntity baseEntity, boolean success, List<D> datas) {
		// A failed response shows tips keyed by the entity's code and returns before any item or
		// refresh indicator is touched.
		if (!success) {
			recyclerView.showTips(baseEntity.getCode());
			return;
		}
		recyclerView.showContent();
		//刷新
		if (isRefreshing()) {
			// An empty refresh shows the empty view only when the adapter has no headers, and
			// leaves the earlier items in place.
			if(datas == null || datas.size() ==0){
				if(adapter.getHeaderSize() == 0){
					showEmptyView(recyclerView);
				}
			}else{
				adapter.getAdapterManager().replaceAllItems(mapper.mapItems(datas));
			}
			recyclerView.getRefreshlayout().setRefreshing(false);
			recyclerView.setLoadResultState(LoadingFooterView.ResultState.Normal);
			recyclerView.setLoadingComplete();
		} else {//加载更多
			if (datas != null && datas.size() > 0) {
				adapter.getAdapterManager().addItems(mapper.mapItems(datas));
			}
			recyclerView.getRefreshlayout().setRefreshing(false);
			// The footer state is set 60 ms later on the main worker and reads canLoadMore at that
			// time.
			MainWorker.postDelay(60, endLoadTask);
		}
	}

	private final Runnable endLoadTask = new Runnable() {
		@Override
		public void run() {
			recyclerView.setLoadResultState(canLoadMore() ? LoadingFooterView.ResultState.Normal: LoadingFooterView.ResultState.TheEnd);
			recyclerView.setLoadingComplete();
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// With items already shown, only the footer reports the error and the list stays visible;
		// with none, the whole view switches to the error page.
		if(adapter.getAdapterManager().getItemSize() > 0){
			recyclerView.setLoadResultState(LoadingFooterView.ResultState.NetWorkError);
		}else{
			recyclerView.showLoadError(error);
		}
		recyclerView.getRefreshlayout().setRefreshing(false);
		recyclerView.setLoadingComplete();
	}
	
	protected boolean isRefreshing(){
		// Reports whether the helper's loader is refreshing, which picks between replace and
		// append in onListLoaded.
		return helper != null ? helper.isLoading(): false;
	}
	protected boolean canLoadMore() {
		return helper != null ? helper.canLoadMore() : false;
	}

	protected void showEmptyView(PullRefreshRecyclerView2 recyclerView){
		recyclerView.showEmpty(LoadingView.EmptyViewType.DEFAULT_EMPTY);
	}
}
