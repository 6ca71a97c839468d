/*
 * Binds the activity's view fields. The constructor finds the pull-refresh view in source and
 * assigns it to the target, failing if the view is missing or of the wrong type. unbind clears the
 * field and drops the target.
 */
package net.milalio.milalio.businese.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class CommonAdmirationActivity_ViewBinding implements Unbinder {
  private CommonAdmirationActivity target;

  @UiThread
  public CommonAdmirationActivity_ViewBinding(CommonAdmirationActivity target, View source) {
    this.target = target;

    target.mPullRefresh_cards = Utils.findRequiredViewAsType(source, R.id.pull_refresh_recyclerView, "field 'mPullRefresh_cards'", PullRefreshRecyclerView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAdmirationActivity target = this.target;
    // A second call to unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefresh_cards = null;
  }
}
