/*
 * Connects the big-image row's holder fields to views in its layout. The constructor looks up each
 * view by id under the root and fails, naming the field, if a required view is missing or of the
 * wrong type. unbind nulls the holder reference and every bound field, and may be called only
 * once.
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

public class FeedTypeComonBigImgViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null means the bindings are gone.
   */
  private FeedTypeComonBigImgViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeComonBigImgViewBinder$ViewHolder_ViewBinding(
      FeedTypeComonBigImgViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when this view cannot be found or cast.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvConvert = Utils.findRequiredViewAsType(source, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The divider needs no cast, so only its presence is checked.
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeComonBigImgViewBinder.ViewHolder target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvConvert = null;
    target.mTvRead = null;
    target.mTvComment = null;
    target.mIvType = null;
    target.mTvTopicType = null;
    target.mTvTime = null;
    target.lineView = null;
  }
}
