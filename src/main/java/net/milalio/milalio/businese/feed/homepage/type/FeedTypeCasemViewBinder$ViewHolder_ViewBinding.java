/*
 * Connects the case row's holder fields to views in its layout. The constructor looks up each view
 * by id under the given root and stores it in the holder. A required view that is missing, or of
 * the wrong type, causes an error that names the field. unbind can be called once: it drops the
 * holder reference and nulls every field it set. A second call fails.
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

public class FeedTypeCasemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null means the bindings were already cleared.
   */
  private FeedTypeCasemViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeCasemViewBinder$ViewHolder_ViewBinding(FeedTypeCasemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text is used only in the error raised when this view is missing or of a different
    // class.
    target.mTeamLabel = Utils.findRequiredViewAsType(source, R.id.tv_team_label, "field 'mTeamLabel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvSourcePic = Utils.findRequiredViewAsType(source, R.id.iv_source_pic, "field 'mIvSourcePic'", ImageView.class);
    target.mTvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'mTvSourceName'", TextView.class);
    target.mIvConvert = Utils.findRequiredViewAsType(source, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // The divider is stored as a plain View, so this lookup checks only that the view exists, not
    // its type.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeCasemViewBinder.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later unbind call hits the check above.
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
