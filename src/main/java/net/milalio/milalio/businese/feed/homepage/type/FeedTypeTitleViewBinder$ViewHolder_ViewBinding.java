/*
 * Binds the ViewHolder's two text fields for the feed title row to the tv_title and tv_desc views,
 * and nulls them on unbind. As a later step, unbind can run only once, because it clears the
 * stored target first.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeTitleViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeTitleViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeTitleViewBinder$ViewHolder_ViewBinding(FeedTypeTitleViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvMore'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeTitleViewBinder.ViewHolder target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMore = null;
    target.mTvDesc = null;
  }
}
