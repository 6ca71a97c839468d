/*
 * Butter Knife binding for ManagerContactActivity. The constructor finds the RecyclerView and the
 * loading view into the activity's fields, and unbind clears them.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;

public class ManagerContactActivity_ViewBinding implements Unbinder {
  private ManagerContactActivity target;

  @UiThread
  public ManagerContactActivity_ViewBinding(ManagerContactActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycleView'", RecyclerView.class);
    target.loadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'loadingview'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerContactActivity target = this.target;
    // Unbinding works once; a second call throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.loadingview = null;
  }
}
