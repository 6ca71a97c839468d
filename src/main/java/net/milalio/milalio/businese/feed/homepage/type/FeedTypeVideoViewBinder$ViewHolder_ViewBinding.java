/*
 * Wires the video feed holder's view fields by looking up each id in the inflated row, and sets
 * them back to null on unbind. The constructor runs when the holder calls ButterKnife.bind.
 * findRequiredViewAsType fails if an id is missing or its view has the wrong class, and the field
 * name given here appears in that error. unbind works once; a second call throws.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeVideoViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder stays referenced until unbind; null marks bindings that are already cleared.
   */
  private FeedTypeVideoViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeVideoViewBinder$ViewHolder_ViewBinding(FeedTypeVideoViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTeamLabel = Utils.findRequiredViewAsType(source, R.id.tv_team_label, "field 'mTeamLabel'", TextView.class);
    target.mIvSourcePic = Utils.findRequiredViewAsType(source, R.id.iv_source_pic, "field 'mIvSourcePic'", ImageView.class);
    target.mTvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'mTvSourceName'", TextView.class);
    target.mIvConvert = Utils.findRequiredViewAsType(source, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'mTvVideoTime'", TextView.class);
    // findRequiredView is used here because the divider is a plain View and needs no type check.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeVideoViewBinder.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind hits the guard
    // above.
    this.target = null;

    target.mTvTitle = null;
    target.mTeamLabel = null;
    target.mIvSourcePic = null;
    target.mTvSourceName = null;
    target.mIvConvert = null;
    target.mTvTopicType = null;
    target.mTvTime = null;
    target.mTvRead = null;
    target.mTvComment = null;
    target.mTvVideoTime = null;
    target.lineView = null;
  }
}
