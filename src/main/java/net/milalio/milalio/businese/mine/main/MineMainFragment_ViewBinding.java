/*
 * Binds and clears the four view fields of a MineMainFragment. The constructor looks up each view
 * in source by id and casts it to the field's type, failing when a view is missing or has the
 * wrong type. unbind sets those fields and its own target reference to null.
 */
package net.milalio.milalio.businese.mine.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.ObserverScrollView;

public class MineMainFragment_ViewBinding implements Unbinder {
  private MineMainFragment target;

  @UiThread
  public MineMainFragment_ViewBinding(MineMainFragment target, View source) {
    this.target = target;

    target.cvMineSimpleCardView = Utils.findRequiredViewAsType(source, R.id.cv_mine_simple_card_view, "field 'cvMineSimpleCardView'", MineSimpleCardView.class);
    target.cvMineSimpleWallet = Utils.findRequiredViewAsType(source, R.id.cv_mine_simple_wallet, "field 'cvMineSimpleWallet'", MineSimpleWallet.class);
    target.clMineMainGrid = Utils.findRequiredViewAsType(source, R.id.cl_mine_main_grid, "field 'clMineMainGrid'", ColumnLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObserverScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMainFragment target = this.target;
    // Because target is cleared first, a second unbind call throws here instead of touching a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvMineSimpleCardView = null;
    target.cvMineSimpleWallet = null;
    target.clMineMainGrid = null;
    target.scrollView = null;
  }
}
