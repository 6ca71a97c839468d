/*
 * Connects TeamHomeActivity's list and refresh-layout fields to views found by id under the given
 * root view, and clears them again on unbind.
 */
package net.milalio.milalio.businese.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import net.milalio.milalio.widget.VlayoutRecycleView;

public class TeamHomeActivity_ViewBinding implements Unbinder {
  private TeamHomeActivity activity;

  @UiThread
  public TeamHomeActivity_ViewBinding(TeamHomeActivity activity, View source) {
    this.activity = activity;
    // Both lookups require the view to exist with the expected type, so a layout missing either id
    // fails here rather than later.
    activity.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", VlayoutRecycleView.class);
    activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", CustomSwipeToRefresh.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamHomeActivity activity = this.activity;
    // unbind works only once; a second call throws instead of clearing fields that are already
    // null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mRecycleView = null;
    activity.mSwipeRefreshLayout = null;
  }
}
