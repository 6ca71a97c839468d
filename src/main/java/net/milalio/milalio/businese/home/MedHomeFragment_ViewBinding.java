/*
 * Connects MedHomeFragment's ButterKnife-annotated fields to views in its layout. The constructor
 * looks up each of the five ids in the source view and assigns the view, cast to the field's type,
 * to the fragment. unbind nulls those same fields and the stored target, so a second call fails
 * with IllegalStateException instead of running twice.
 */
package net.milalio.milalio.businese.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.view.HomeHeaderMenuView;
import net.milalio.milalio.businese.home.view.HomeHeaderTitleView;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.widget.CustomSwipeToRefresh;

public class MedHomeFragment_ViewBinding implements Unbinder {
  private MedHomeFragment target;

  @UiThread
  public MedHomeFragment_ViewBinding(MedHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the field
    // description string is used in that error.
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.m_appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", PullRefreshRecyclerView.class);
    target.mHomeMenuView = Utils.findRequiredViewAsType(source, R.id.m_home_header, "field 'mHomeMenuView'", HomeHeaderMenuView.class);
    target.mHomeTitleView = Utils.findRequiredViewAsType(source, R.id.m_home_title_view, "field 'mHomeTitleView'", HomeHeaderTitleView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", CustomSwipeToRefresh.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind hits the check above.
    this.target = null;

    target.mAppbarLayout = null;
    target.mRecyclerview = null;
    target.mHomeMenuView = null;
    target.mHomeTitleView = null;
    target.mSwipeRefreshLayout = null;
  }
}
