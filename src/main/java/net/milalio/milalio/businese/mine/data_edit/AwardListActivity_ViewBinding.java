/*
 * Connects AwardListActivity's mRefreshView to the rv_award_list view under a given root view and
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

public class AwardListActivity_ViewBinding implements Unbinder {
  private AwardListActivity target;

  @UiThread
  public AwardListActivity_ViewBinding(AwardListActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing view or one of another type fails here rather than
    // later.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.rv_award_list, "field 'mRefreshView'", PullRefreshRecyclerView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardListActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
