/*
 * Connects the four child views of a SlideBeanViewBinder.ViewHolder to their layout ids and later
 * clears them again. The constructor looks up each view by id and assigns it to the holder's
 * field, failing if a view is missing or has the wrong type. unbind drops the holder reference and
 * nulls those fields, so it can run only once per binding.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class SlideBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SlideBeanViewBinder.ViewHolder target;

  @UiThread
  public SlideBeanViewBinder$ViewHolder_ViewBinding(SlideBeanViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMed48 = Utils.findRequiredViewAsType(source, R.id.iv_med48, "field 'ivMed48'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideBeanViewBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which keeps the holder's fields from
    // being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivMed48 = null;
    target.recycleView = null;
    target.tvMore = null;
  }
}
