/*
 * Connects LabelAddActivity's four view fields to views found by id under a source view, and
 * releases them. The constructor throws if a required id is missing or the wrong type. unbind
 * nulls the fields and may run only once, throwing IllegalStateException on a second call.
 */
package net.milalio.milalio.businese.communal.caseform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.heaven7.android.dragflowlayout.FlowLayout;

import net.milalio.milalio.R;

public class LabelAddActivity_ViewBinding implements Unbinder {
  private LabelAddActivity target;

  @UiThread
  public LabelAddActivity_ViewBinding(LabelAddActivity target, View source) {
    this.target = target;

    target.line_search_layout = Utils.findRequiredView(source, R.id.line_search_layout, "field 'line_search_layout'");
    target.mUserTextTip = Utils.findRequiredView(source, R.id.text_use_tip, "field 'mUserTextTip'");
    // The two flow layouts are type-checked as FlowLayout, while the search row and tip stay plain
    // View.
    target.mSelectedFlowlayout = Utils.findRequiredViewAsType(source, R.id.selected_flowlayout, "field 'mSelectedFlowlayout'", FlowLayout.class);
    target.mHistoryFlowlayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'mHistoryFlowlayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_search_layout = null;
    target.mUserTextTip = null;
    target.mSelectedFlowlayout = null;
    target.mHistoryFlowlayout = null;
  }
}
