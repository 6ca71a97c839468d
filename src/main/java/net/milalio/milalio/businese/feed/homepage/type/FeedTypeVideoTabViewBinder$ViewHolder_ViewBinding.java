/*
 * Binds the video-tab ViewHolder's ColumnLayout field to the cl_small view and clears it on
 * unbind. The constructor looks the view up by id in the source view. unbind can succeed only
 * once, because it empties the stored target.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ColumnLayout;

public class FeedTypeVideoTabViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeVideoTabViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeVideoTabViewBinder$ViewHolder_ViewBinding(
      FeedTypeVideoTabViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mColumLayout = Utils.findRequiredViewAsType(source, R.id.cl_small, "field 'mColumLayout'", ColumnLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeVideoTabViewBinder.ViewHolder target = this.target;
    // Calling unbind again after the target was cleared throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColumLayout = null;
  }
}
