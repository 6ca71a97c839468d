/*
 * Binds the four view fields of the special-subject ViewHolder to views in its inflated item
 * layout, and clears them on unbind. The constructor looks up each id in the source view and
 * writes the result straight into the holder's fields. unbind works once only: it drops the stored
 * target, so a second call has nothing to clear.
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

public class FeedTypeSpecialSubjectViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeSpecialSubjectViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeSpecialSubjectViewBinder$ViewHolder_ViewBinding(
      FeedTypeSpecialSubjectViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.mIvPromotionConvert = Utils.findRequiredViewAsType(source, R.id.iv_promotion_convert, "field 'mIvPromotionConvert'", ImageView.class);
    target.mTvTopicType = Utils.findRequiredViewAsType(source, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
    target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedTypeSpecialSubjectViewBinder.ViewHolder target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPromotionConvert = null;
    target.mTvTopicType = null;
    target.mTvTopicTitle = null;
    target.mIvTag = null;
  }
}
