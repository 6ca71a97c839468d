/*
 * Connects MsgTabSearchActivity to its layout: the constructor assigns the search box and results
 * list and sends taps on the close icon to onClick, and unbind undoes this.
 */
package net.milalio.milalio.businese.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class MsgTabSearchActivity_ViewBinding implements Unbinder {
  private MsgTabSearchActivity target;

  private View closeView;

  /**
   * Lookups throw if a required id is missing or holds another view class; the debouncing listener
   * drops a rapid repeated tap on close.
   */
  @UiThread
  public MsgTabSearchActivity_ViewBinding(final MsgTabSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.m_et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerviewResult = Utils.findRequiredViewAsType(source, R.id.m_recyclerview_result, "field 'mRecyclerviewResult'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Nulls the view fields and the close listener; calling it twice throws because target is
   * already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MsgTabSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecyclerviewResult = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
