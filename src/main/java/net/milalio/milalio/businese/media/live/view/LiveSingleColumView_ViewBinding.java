/*
 * Sets the RecyclerView field from the view with id gv_section, and throws if that view is missing
 * or is not a RecyclerView. unbind clears the field and rejects a second call.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveSingleColumView_ViewBinding implements Unbinder {
  private LiveSingleColumView target;

  @UiThread
  public LiveSingleColumView_ViewBinding(LiveSingleColumView target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.gv_section, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSingleColumView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first causes any repeated unbind to fail at the check above.
    this.target = null;

    target.mRecycleView = null;
  }
}
