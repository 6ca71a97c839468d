/*
 * Connects a CaseLibFragment to its inflated layout. The constructor looks up each required view
 * in source, stores it in the fragment's fields and attaches debounced click listeners that
 * forward to the fragment's handlers. unbind reverses all of that. The four clickable views are
 * also kept here so their listeners can be removed later. unbind may be called only once, and
 * afterwards the instance holds no references.
 */
package net.milalio.milalio.businese.home.caselib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ClearableEditText;

public class CaseLibFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value marks the bindings as already cleared.
	 */
	private CaseLibFragment target;

	/**
	 * These clickable views are kept only so unbind can detach their listeners. The finish icon
	 * has no field on the fragment, so its entry here is the only reference to it.
	 */
	private View backButtonView;
	private View searchButtonView;
	private View simulateSearchView;
	private View finishButtonView;

	/**
	 * Each lookup fails with an exception whose text names the field or method if the id is
	 * missing from source or the view has another type, so the layout must contain every id used
	 * here. The anonymous listeners capture target, so they keep the fragment reachable until
	 * unbind removes them.
	 */
	@UiThread
	public CaseLibFragment_ViewBinding(final CaseLibFragment target, View source) {
		this.target = target;

		View view;
		target.mRl_search = Utils.findRequiredViewAsType(source, R.id.rl_search_top, "field 'mRl_search'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIb_back' and method 'onClickBack'");
		target.mIb_back = Utils.castView(view, R.id.ib_back, "field 'mIb_back'", ImageButton.class);
		backButtonView = view;
		// The debouncing listener drops clicks that arrive before the previous one has been
		// handled, so a quick double tap calls onClickBack once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickBack(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTv_search' and method 'onClickReallySearch'");
		target.mTv_search = Utils.castView(view, R.id.tv_search, "field 'mTv_search'", TextView.class);
		searchButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickReallySearch(v);
			}
		});
		target.mEt_search_action = Utils.findRequiredViewAsType(source, R.id.et_search_action, "field 'mEt_search_action'", ClearableEditText.class);
		target.mll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mll_search'", LinearLayout.class);
		target.mFl_top = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFl_top'", FrameLayout.class);
		target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
		view = Utils.findRequiredView(source, R.id.et_search_action2, "field 'mEt_search' and method 'onClickSimulateSearch'");
		target.mEt_search = Utils.castView(view, R.id.et_search_action2, "field 'mEt_search'", ClearableEditText.class);
		simulateSearchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickSimulateSearch(v);
			}
		});
		target.mCard_search_false = Utils.findRequiredViewAsType(source, R.id.cardview_search_false, "field 'mCard_search_false'", CardView.class);
		target.mRv_departments = Utils.findRequiredViewAsType(source, R.id.rv_departments, "field 'mRv_departments'", RecyclerView.class);
		target.mRv_search_result = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRv_search_result'", RecyclerView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
		// Only a click handler is bound for this id; the view is not assigned to any fragment
		// field.
		view = Utils.findRequiredView(source, R.id.iv_back_finish, "method 'onClickFinish'");
		finishButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickFinish(v);
			}
		});
	}

	/**
	 * Clearing this.target first makes a second call throw instead of running again. The fields
	 * are nulled and the listeners removed so the detached view tree no longer holds the fragment
	 * through them.
	 */
	@Override
	@CallSuper
	public void unbind() {
		CaseLibFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRl_search = null;
		target.mIb_back = null;
		target.mTv_search = null;
		target.mEt_search_action = null;
		target.mll_search = null;
		target.mFl_top = null;
		target.mBanner = null;
		target.mEt_search = null;
		target.mCard_search_false = null;
		target.mRv_departments = null;
		target.mRv_search_result = null;
		target.mLoadingView = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;
		searchButtonView.setOnClickListener(null);
		searchButtonView = null;
		simulateSearchView.setOnClickListener(null);
		simulateSearchView = null;
		finishButtonView.setOnClickListener(null);
		finishButtonView = null;
	}
}
