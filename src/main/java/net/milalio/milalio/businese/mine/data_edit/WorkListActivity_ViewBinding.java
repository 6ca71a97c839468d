/*
 * Binds WorkListActivity's mRefreshView to the PullRefreshRecyclerView2 with id rv_work_list in
 * the given root view, and clears it again on unbind so the activity no longer holds that view.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class WorkListActivity_ViewBinding implements Unbinder {
  private WorkListActivity target;

  @UiThread
  public WorkListActivity_ViewBinding(WorkListActivity target, View source) {
    this.target = target;

    // Butterknife throws if the view is missing or has another type.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.rv_work_list, "field 'mRefreshView'", PullRefreshRecyclerView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkListActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
