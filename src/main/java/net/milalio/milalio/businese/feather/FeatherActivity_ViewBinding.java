/*
 * Binds FeatherActivity's views from a root view. It looks up each required view by id, stores it
 * in the activity's field, and sends clicks on the right action, the store button and the left
 * action to onClick. unbind undoes all of it, and only once.
 */
package net.milalio.milalio.businese.feather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;

public class FeatherActivity_ViewBinding implements Unbinder {
  private FeatherActivity target;

  /**
   * Clicked views are kept here so unbind can detach their listeners; the left action has no
   * activity field, so this is its only reference.
   */
  private View viewActionRight;

  private View viewGoStore;

  private View viewActionLeft;

  @UiThread
  public FeatherActivity_ViewBinding(final FeatherActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw when the id is absent or the view has another type, so
    // a layout mismatch fails at bind time.
    target.mRecylerFeather = Utils.findRequiredViewAsType(source, R.id.recyler_feather, "field 'mRecylerFeather'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.action_right_view, "field 'mActionRightView' and method 'onClick'");
    target.mActionRightView = Utils.castView(view, R.id.action_right_view, "field 'mActionRightView'", TextView.class);
    viewActionRight = view;
    // The debouncing listener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_feather_go_store, "field 'mFeatherGoStore' and method 'onClick'");
    target.mFeatherGoStore = Utils.castView(view, R.id.m_feather_go_store, "field 'mFeatherGoStore'", TextView.class);
    viewGoStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_left_view, "method 'onClick'");
    viewActionLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatherActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerFeather = null;
    target.mLoadingView = null;
    target.mActionRightView = null;
    target.mFeatherGoStore = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    viewActionRight.setOnClickListener(null);
    viewActionRight = null;
    viewGoStore.setOnClickListener(null);
    viewGoStore = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
  }
}
