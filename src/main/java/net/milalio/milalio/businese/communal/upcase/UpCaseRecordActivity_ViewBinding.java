/*
 * Fills UpCaseRecordActivity's title field and recycler view from the layout, and wires
 * select_more_pic to onClick through a debouncing listener. unbind clears both fields and that
 * listener, and throws if called a second time.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class UpCaseRecordActivity_ViewBinding implements Unbinder {
  private UpCaseRecordActivity target;

  /**
   * Kept so unbind can remove the listener; the activity has no field for this view.
   */
  private View view2131821261;

  @UiThread
  public UpCaseRecordActivity_ViewBinding(final UpCaseRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mCaseRecordTitle = Utils.findRequiredViewAsType(source, R.id.case_record_title, "field 'mCaseRecordTitle'", EditText.class);
    target.mCaseRecordRecyler = Utils.findRequiredViewAsType(source, R.id.case_record_recyler, "field 'mCaseRecordRecyler'", RecyclerView.class);
    // select_more_pic is bound for its click only, so it is looked up but not cast into a field.
    view = Utils.findRequiredView(source, R.id.select_more_pic, "method 'onClick'");
    view2131821261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpCaseRecordActivity target = this.target;
    // A null target means unbind already ran, so the call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaseRecordTitle = null;
    target.mCaseRecordRecyler = null;

    view2131821261.setOnClickListener(null);
    view2131821261 = null;
  }
}
