/*
 * Attaches a FeedTypeOldFeedActivityViewBinder.ViewHolder to its layout by finding the required
 * item_recyclerView as a RecyclerView and storing it in mRecyclerView. unbind nulls that field and
 * the target. A second unbind throws IllegalStateException because the target is already null.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeOldFeedActivityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeOldFeedActivityViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeOldFeedActivityViewBinder$ViewHolder_ViewBinding(FeedTypeOldFeedActivityViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeOldFeedActivityViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
