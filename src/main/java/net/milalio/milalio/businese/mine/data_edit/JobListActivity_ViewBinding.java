/*
 * Connects JobListActivity's mRefreshView to the rv_job_list view under a given root view and
 * clears that field again on unbind.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class JobListActivity_ViewBinding implements Unbinder {
  private JobListActivity target;

  @UiThread
  public JobListActivity_ViewBinding(JobListActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing view or one that is not a PullRefreshRecyclerView2
    // fails here at bind time.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.rv_job_list, "field 'mRefreshView'", PullRefreshRecyclerView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobListActivity target = this.target;
    // A second unbind throws, since the first call has set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
