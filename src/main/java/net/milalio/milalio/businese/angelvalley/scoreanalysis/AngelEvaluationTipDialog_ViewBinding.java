/*
 * Wires the dialog's two text fields and its two button click handlers to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each id with a required lookup, so a
 * missing view fails at bind time. It keeps the clickable views so that unbind can remove their
 * listeners. unbind works only once.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AngelEvaluationTipDialog_ViewBinding implements Unbinder {
  private AngelEvaluationTipDialog target;

  private View cancelView;

  private View getItView;

  @UiThread
  public AngelEvaluationTipDialog_ViewBinding(AngelEvaluationTipDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.angle_dialog_cancle, "method 'onViewClicked'");
    cancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call dismiss
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bt_get_it, "method 'onViewKnowClicked'");
    getItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewKnowClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AngelEvaluationTipDialog target = this.target;
    // target is nulled first, so a second unbind throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDes = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    getItView.setOnClickListener(null);
    getItView = null;
  }
}
