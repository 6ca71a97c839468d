/*
 * Connects SearchContactActivity to its layout: the constructor looks up the search box and result
 * list into the activity's fields and routes taps on the close button to onClick, and unbind
 * undoes all of it.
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

public class SearchContactActivity_ViewBinding implements Unbinder {
  private SearchContactActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View closeView;

  @UiThread
  public SearchContactActivity_ViewBinding(final SearchContactActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and names the
    // field in its message.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.m_et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerviewResult = Utils.findRequiredViewAsType(source, R.id.m_recyclerview_result, "field 'mRecyclerviewResult'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onClick once.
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
    SearchContactActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRecyclerviewResult = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
