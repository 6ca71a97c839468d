/*
 * Binds the activity's four view fields and points two clickable views at the same onViewClicked
 * handler. The clicked view is passed in so the activity can tell the two apart by id. The
 * constructor uses required lookups, so a missing id fails at bind time. unbind clears the fields
 * and listeners and may run only once.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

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
import net.milalio.milalio.businese.angelvalley.view.AngelEvaluateScoreView;

public class AngelScoreAnalysisActivity_ViewBinding implements Unbinder {
  private AngelScoreAnalysisActivity target;

  private View titleAnswerView;

  private View rankListView;

  @UiThread
  public AngelScoreAnalysisActivity_ViewBinding(final AngelScoreAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredViewAsType also checks the type, so the layout element must be an
    // AngelEvaluateScoreView or binding fails.
    target.angel_score_model = Utils.findRequiredViewAsType(source, R.id.angel_score_model, "field 'angel_score_model'", AngelEvaluateScoreView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_answer, "method 'onViewClicked'");
    titleAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view. The activity's switch uses its id to choose between the level
        // page and the ranking page.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank_list, "method 'onViewClicked'");
    rankListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AngelScoreAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any repeat unbind throw instead of running
    // twice.
    this.target = null;

    target.ivLevel = null;
    target.tvTitle = null;
    target.angel_score_model = null;
    target.mLlContent = null;

    titleAnswerView.setOnClickListener(null);
    titleAnswerView = null;
    rankListView.setOnClickListener(null);
    rankListView = null;
  }
}
