/*
 * Looks up the fragment's recycler view and loading view in the inflated layout and assigns them
 * to its fields. unbind sets both fields back to null, and a second unbind throws
 * IllegalStateException.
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

public class PatientKnowledgeFragment_ViewBinding implements Unbinder {
  private PatientKnowledgeFragment target;

  @UiThread
  public PatientKnowledgeFragment_ViewBinding(PatientKnowledgeFragment target, View source) {
    this.target = target;

    // A view that is missing or has the wrong type makes the lookup fail, and the message names
    // the field it was meant for.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingview'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientKnowledgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.mLoadingview = null;
  }
}
