/*
 * Binds and unbinds the child views of a FeedTypeComonMIddleImgViewBinder.ViewHolder. The
 * constructor looks up each view by id inside the source view and stores it on the holder, and
 * unbind() later sets those same fields back to null. The target field is shared state between the
 * two: it is set at construction and cleared by the first unbind, so unbind works only once per
 * instance.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeComonMIddleImgViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null after the first unbind() and marks the
   * bindings as cleared.
   */
  private FeedTypeComonMIddleImgViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeComonMIddleImgViewBinder$ViewHolder_ViewBinding(
      FeedTypeComonMIddleImgViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup searches the source view by id and casts the result; ButterKnife throws
    // if the id is absent or the view has another type, so the layout must contain all twelve ids.
    target.mTeamLabel = Utils.findRequiredViewAsType(source, R.id.tv_team_label, "field 'mTeamLabel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvSourcePic = Utils.findRequiredViewAsType(source, R.id.iv_source_pic, "field 'mIvSourcePic'", ImageView.class);
    target.mTvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'mTvSourceName'", TextView.class);
    target.mIvConvert = Utils.findRequiredViewAsType(source, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mLlSource = Utils.findRequiredViewAsType(source, R.id.ll_source, "field 'mLlSource'", LinearLayout.class);
    // The divider is looked up as a plain View, so no cast is applied and any view type is
    // accepted.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeComonMIddleImgViewBinder.ViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind() finds null here and
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views it was bound to.
    target.mTeamLabel = null;
    target.mTvTitle = null;
    target.mIvSourcePic = null;
    target.mTvSourceName = null;
    target.mIvConvert = null;
    target.mTvTopicType = null;
    target.mTvTime = null;
    target.mTvRead = null;
    target.mTvComment = null;
    target.mIvType = null;
    target.mLlSource = null;
    target.lineView = null;
  }
}
