/*
 * Connects a FeedTypeNewsViewBinderViewBinder.ViewHolder to its row layout. The constructor looks
 * up nine required views by id and assigns each to the matching holder field. Eight of them are
 * cast to TextView or ImageView, and line is kept as a plain View. unbind reverses this: it drops
 * the target and nulls every bound field so the holder no longer references the views.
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

public class FeedTypeNewsViewBinderViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeNewsViewBinderViewBinder.ViewHolder target;

  @UiThread
  public FeedTypeNewsViewBinderViewBinder$ViewHolder_ViewBinding(FeedTypeNewsViewBinderViewBinder.ViewHolder target,
      View source) {
    this.target = target;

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
    FeedTypeNewsViewBinderViewBinder.ViewHolder target = this.target;
    // Reading and then clearing target before touching the fields means a second unbind throws
    // here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
