/*
 * ButterKnife binding for MyGroupsAcitivity: the constructor looks up the loading view, swipe list
 * and refresh layout by id under the given root view and assigns them to the activity's fields,
 * and unbind sets those fields back to null. Each binding object can be unbound only once.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.CustomSwipeToRefresh;

public class MyGroupsAcitivity_ViewBinding implements Unbinder {
	private MyGroupsAcitivity target;

	@UiThread
	public MyGroupsAcitivity_ViewBinding(MyGroupsAcitivity target, View source) {
		this.target = target;

		// Each lookup is required, so a missing view or one of another type fails here, naming the
		// field, rather than leaving it null.
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.m_loading_view, "field 'mLoadingView'", LoadingView.class);
		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.m_recycle_view, "field 'mRecycleView'", SwipeMenuListView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", CustomSwipeToRefresh.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyGroupsAcitivity target = this.target;
		// A second unbind throws, because target is cleared on the first one just before the
		// fields are nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLoadingView = null;
		target.mRecycleView = null;
		target.mSwipeRefreshLayout = null;
	}
}
