/*
 * Generated ButterKnife binding for the micro-survey feed ViewHolder. The constructor assigns the
 * title, tag and two choice TextViews by id, and unbind clears them once, throwing
 * IllegalStateException on a repeated call.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeSmallSurveyViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeSmallSurveyViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeSmallSurveyViewBinder$ViewHolder_ViewBinding(
      FeedTypeSmallSurveyViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The layout ids use the spelling suvery, so lookups must use these exact names or the
    // required-view check throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_suvery_title, "field 'tvTitle'", TextView.class);
    target.tvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_suvery_topic_type, "field 'tvTopicType'", TextView.class);
    target.tvChoiceOne = Utils.findRequiredViewAsType(source, R.id.tv_choice_one, "field 'tvChoiceOne'", TextView.class);
    target.tvChoiceTwo = Utils.findRequiredViewAsType(source, R.id.tv_choice_two, "field 'tvChoiceTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeSmallSurveyViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTopicType = null;
    target.tvChoiceOne = null;
    target.tvChoiceTwo = null;
  }
}
