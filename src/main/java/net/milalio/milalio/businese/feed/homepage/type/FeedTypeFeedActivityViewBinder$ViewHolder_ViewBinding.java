/*
 * Binds and unbinds the single nested RecyclerView of a FeedTypeFeedActivityViewBinder.ViewHolder.
 * The constructor stores the view found by id, and unbind() clears it once.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeFeedActivityViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind() serves as the cleared marker.
   */
  private FeedTypeFeedActivityViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeFeedActivityViewBinder$ViewHolder_ViewBinding(
      FeedTypeFeedActivityViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeFeedActivityViewBinder.ViewHolder target = this.target;
    // Calling unbind() a second time throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
