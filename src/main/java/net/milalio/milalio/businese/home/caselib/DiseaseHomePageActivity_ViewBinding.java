/*
 * Binds the sliding tab strip and the ViewPager from the inflated layout into a
 * DiseaseHomePageActivity, and clears both on unbind. Each lookup throws if its id is missing or
 * the view has another type. The activity reference is cleared first, so a second unbind throws
 * instead of running again.
 */
package net.milalio.milalio.businese.home.caselib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.slidingtab.SlidingTabLayout;

public class DiseaseHomePageActivity_ViewBinding implements Unbinder {
	private DiseaseHomePageActivity activity;

	@UiThread
	public DiseaseHomePageActivity_ViewBinding(DiseaseHomePageActivity target, View source) {
		this.activity = target;

		target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
		target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DiseaseHomePageActivity activity = this.activity;
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.mSlidingTabLayout = null;
		activity.mVp = null;
	}
}
