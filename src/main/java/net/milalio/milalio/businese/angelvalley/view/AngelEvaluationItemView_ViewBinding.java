/*
 * Binds AngelEvaluationItemView's fields to the views with matching ids in the given source view
 * and routes arrow clicks to onViewClicked. unbind clears those fields and the click listener, and
 * can run only once per binding.
 */
package net.milalio.milalio.businese.angelvalley.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AngelEvaluationItemView_ViewBinding implements Unbinder {
  private AngelEvaluationItemView target;

  /**
   * Kept so unbind can remove the click listener from the arrow.
   */
  private View arrowView;

  @UiThread
  public AngelEvaluationItemView_ViewBinding(AngelEvaluationItemView target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong type fails here instead of leaving a
    // null field.
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.m_iv_tag, "field 'mIvTag'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.m_tv_weight, "field 'mTvWeight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_iv_arrow, "field 'mIvArrow' and method 'onViewClicked'");
    target.mIvArrow = Utils.castView(view, R.id.m_iv_arrow, "field 'mIvArrow'", ImageView.class);
    arrowView = view;
    // The debouncing listener ignores a repeat click that follows too quickly, so one tap toggles
    // the row once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mLlEvaluationInfo = Utils.findRequiredViewAsType(source, R.id.m_ll_evaluation_info, "field 'mLlEvaluationInfo'", LinearLayout.class);
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AngelEvaluationItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTag = null;
    target.mTvTitle = null;
    target.mTvWeight = null;
    target.mIvArrow = null;
    target.mLlEvaluationInfo = null;
    target.mLineView = null;

    // Detaching the listener stops the arrow from calling back into the target after unbinding.
    arrowView.setOnClickListener(null);
    arrowView = null;
  }
}
