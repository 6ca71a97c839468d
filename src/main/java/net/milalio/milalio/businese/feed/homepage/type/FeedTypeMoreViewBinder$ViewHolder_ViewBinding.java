/*
 * Connects a FeedTypeMoreViewBinder.ViewHolder to its layout. The constructor finds the required
 * tv_more TextView in the source view and stores it in mTvMore. unbind clears that field and the
 * held target, so a second unbind call throws IllegalStateException.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeMoreViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeMoreViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeMoreViewBinder$ViewHolder_ViewBinding(FeedTypeMoreViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeMoreViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMore = null;
  }
}
