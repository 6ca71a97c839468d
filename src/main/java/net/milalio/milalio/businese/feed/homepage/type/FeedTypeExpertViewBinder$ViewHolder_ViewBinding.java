/*
 * Binds and unbinds the two child views of a FeedTypeExpertViewBinder.ViewHolder. The constructor
 * stores the "more" text and the nested expert list found by id; unbind() clears both and may run
 * only once.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeExpertViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind() marks the bindings as cleared.
   */
  private FeedTypeExpertViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeExpertViewBinder$ViewHolder_ViewBinding(FeedTypeExpertViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // The nested list must be a RecyclerView; a missing id or another type makes the lookup throw.
    target.mRvExperts = Utils.findRequiredViewAsType(source, R.id.rv_experts, "field 'mRvExperts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeExpertViewBinder.ViewHolder target = this.target;
    // A repeated unbind() throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMore = null;
    target.mRvExperts = null;
  }
}
