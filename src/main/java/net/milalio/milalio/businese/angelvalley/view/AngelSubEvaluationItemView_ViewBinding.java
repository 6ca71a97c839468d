/*
 * Connects AngelSubEvaluationItemView's ten view fields to views found by id under a source view,
 * and releases them again. The constructor resolves every field, and unbind clears them and the
 * stored target, so the pair is used once per binding.
 */
package net.milalio.milalio.businese.angelvalley.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class AngelSubEvaluationItemView_ViewBinding implements Unbinder {
  private AngelSubEvaluationItemView target;

  @UiThread
  public AngelSubEvaluationItemView_ViewBinding(AngelSubEvaluationItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source or the view is not the
    // requested type. The inflated layout must therefore contain all ten ids with matching
    // classes.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.m_iv_info, "field 'mIv'", ImageView.class);
    target.mProgressScore = Utils.findRequiredViewAsType(source, R.id.m_progress_score, "field 'mProgressScore'", ProgressBar.class);
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.m_tv_step, "field 'mTvStep'", TextView.class);
    target.mTvStatusDone = Utils.findRequiredViewAsType(source, R.id.m_tv_status_done, "field 'mTvStatusDone'", TextView.class);
    target.mTvStatusUndone = Utils.findRequiredViewAsType(source, R.id.m_tv_status_undone, "field 'mTvStatusUndone'", TextView.class);
    target.mTvIncreaseScore = Utils.findRequiredViewAsType(source, R.id.tv_increase_score, "field 'mTvIncreaseScore'", TextView.class);
    // The two line views are looked up as plain View with no type check, because the fields are
    // declared as View.
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
    target.mLineView2 = Utils.findRequiredView(source, R.id.line_view2, "field 'mLineView2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AngelSubEvaluationItemView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the view's references to its children once the binding is
    // released.
    target.mTvTitle = null;
    target.mTvDes = null;
    target.mIv = null;
    target.mProgressScore = null;
    target.mTvStep = null;
    target.mTvStatusDone = null;
    target.mTvStatusUndone = null;
    target.mTvIncreaseScore = null;
    target.mLineView = null;
    target.mLineView2 = null;
  }
}
