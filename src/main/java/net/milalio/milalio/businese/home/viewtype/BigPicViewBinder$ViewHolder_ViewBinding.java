/*
 * Attaches the cover image and play button of a BigPicViewBinder row to its holder. The
 * constructor finds each view in the row by id and stores it in the holder's field, and unbind
 * clears both fields and the target.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class BigPicViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BigPicViewBinder.ViewHolder target;

  @UiThread
  public BigPicViewBinder$ViewHolder_ViewBinding(BigPicViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the row or the view is not
    // the given class.
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPicViewBinder.ViewHolder target = this.target;
    // The first unbind sets target to null, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlay = null;
    target.ivCover = null;
  }
}
