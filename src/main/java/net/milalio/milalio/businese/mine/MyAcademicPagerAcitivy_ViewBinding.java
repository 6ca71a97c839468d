/*
 * Connects MyAcademicPagerAcitivy to its layout. The constructor finds the refresh view and add
 * button in the source view, stores them in the activity's fields and forwards debounced clicks on
 * the button to onClick. unbind reverses this by nulling those fields and removing the listener.
 * The target reference is cleared at the start of unbind, so a second call throws
 * IllegalStateException.
 */
package net.milalio.milalio.businese.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyAcademicPagerAcitivy_ViewBinding implements Unbinder {
  private MyAcademicPagerAcitivy target;

  private View clickView;

  @UiThread
  public MyAcademicPagerAcitivy_ViewBinding(MyAcademicPagerAcitivy target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshview, "field 'mRefreshView'", PullRefreshRecyclerView2.class);
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onClick'");
    target.btAdd = Utils.castView(view, R.id.bt_add, "field 'btAdd'", Button.class);
    // Kept so that unbind can remove the click listener again.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAcademicPagerAcitivy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.btAdd = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
