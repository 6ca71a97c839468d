/*
 * Generated ButterKnife binding that fills the post-feed ViewHolder's view fields from the
 * inflated row and clears them again. The constructor looks up each view by id in the source view
 * and assigns it to the matching holder field; unbind drops the holder reference first and then
 * nulls every field. The binding keeps only the target reference, so unbind can run once per
 * instance.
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

public class FeedTypePostViewBinderViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypePostViewBinderViewBinder.ViewHolder target;

  @UiThread
  public FeedTypePostViewBinderViewBinder$ViewHolder_ViewBinding(
      FeedTypePostViewBinderViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class, so a layout missing any of these ids fails at bind time rather than later in
    // bindFeedItem.
    target.mTeamLabel = Utils.findRequiredViewAsType(source, R.id.tv_team_label, "field 'mTeamLabel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvSourcePic = Utils.findRequiredViewAsType(source, R.id.iv_source_pic, "field 'mIvSourcePic'", ImageView.class);
    target.mTvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'mTvSourceName'", TextView.class);
    target.mIvConvert = Utils.findRequiredViewAsType(source, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypePostViewBinderViewBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which marks the binding as single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamLabel = null;
    target.mTvTitle = null;
    target.mIvSourcePic = null;
    target.mTvSourceName = null;
    target.mIvConvert = null;
    target.mTvTopicType = null;
    target.mTvTime = null;
    target.mTvRead = null;
    target.mTvComment = null;
    target.lineView = null;
  }
}
