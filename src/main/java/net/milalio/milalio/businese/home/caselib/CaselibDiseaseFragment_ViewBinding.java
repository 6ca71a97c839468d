/*
 * Binds the single pull-to-refresh list view into a CaselibDiseaseFragment and clears it again on
 * unbind. The lookup throws if the layout lacks that id or the view has another type, and a second
 * unbind throws.
 */
package net.milalio.milalio.businese.home.caselib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class CaselibDiseaseFragment_ViewBinding implements Unbinder {
	private CaselibDiseaseFragment fragment;

	@UiThread
	public CaselibDiseaseFragment_ViewBinding(CaselibDiseaseFragment target, View source) {
		this.fragment = target;

		target.mPullRefresh_cards = Utils.findRequiredViewAsType(source, R.id.pull_refresh_recyclerView, "field 'mPullRefresh_cards'", PullRefreshRecyclerView2.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CaselibDiseaseFragment fragment = this.fragment;
		if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
		this.fragment = null;

		fragment.mPullRefresh_cards = null;
	}
}
