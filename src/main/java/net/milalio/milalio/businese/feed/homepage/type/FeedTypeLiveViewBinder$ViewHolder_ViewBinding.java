/*
 * Connects a FeedTypeLiveViewBinder.ViewHolder to its layout. The constructor looks up fourteen
 * views by id in the item view and assigns them to the holder's fields. Thirteen are checked
 * against the expected widget class, and one, the divider line, is taken as a plain View. A
 * missing id, or a view of another class, makes the lookup fail while the holder is being built.
 * unbind clears the holder reference first and then nulls every field, so a second call throws
 * IllegalStateException.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class FeedTypeLiveViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeLiveViewBinder.ViewHolder holder;

  @UiThread
  public FeedTypeLiveViewBinder$ViewHolder_ViewBinding(FeedTypeLiveViewBinder.ViewHolder holder,
      View view) {
    this.holder = holder;

    holder.mTeamLabel = Utils.findRequiredViewAsType(view, R.id.tv_team_label, "field 'mTeamLabel'", TextView.class);
    holder.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    holder.mIvSourcePic = Utils.findRequiredViewAsType(view, R.id.iv_source_pic, "field 'mIvSourcePic'", ImageView.class);
    holder.mTvSourceName = Utils.findRequiredViewAsType(view, R.id.tv_source_name, "field 'mTvSourceName'", TextView.class);
    holder.mTvCommentCount = Utils.findRequiredViewAsType(view, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    holder.mIvConvert = Utils.findRequiredViewAsType(view, R.id.iv_convert, "field 'mIvConvert'", ImageView.class);
    holder.mTvTopicType = Utils.findRequiredViewAsType(view, R.id.tv_topic_type, "field 'mTvTopicType'", TextView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mTvLiveStatus = Utils.findRequiredViewAsType(view, R.id.tv_live_status, "field 'mTvLiveStatus'", TextView.class);
    // ll_live_status is read as a LinearLayout and ll_bottom as a FrameLayout; the layout must use
    // those classes or binding fails.
    holder.mLLStatus = Utils.findRequiredViewAsType(view, R.id.ll_live_status, "field 'mLLStatus'", LinearLayout.class);
    holder.mLlBottom = Utils.findRequiredViewAsType(view, R.id.ll_bottom, "field 'mLlBottom'", FrameLayout.class);
    holder.mTvReadNum = Utils.findRequiredViewAsType(view, R.id.tv_read, "field 'mTvReadNum'", TextView.class);
    holder.mLiveStartTime = Utils.findRequiredViewAsType(view, R.id.tv_live_start_time, "field 'mLiveStartTime'", TextView.class);
    // findRequiredView does no class check, since the field is a plain View.
    holder.lineView = Utils.findRequiredView(view, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
 public void unbind() {
    FeedTypeLiveViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
   // Nulling the reference before the fields makes the check above reject any later call.
   this.holder = null;

    holder.mTeamLabel = null;
    holder.mTvTitle = null;
    holder.mIvSourcePic = null;
    holder.mTvSourceName = null;
    holder.mTvCommentCount = null;
    holder.mIvConvert = null;
    holder.mTvTopicType = null;
    holder.mTvTime = null;
    holder.mTvLiveStatus = null;
    holder.mLLStatus = null;
    holder.mLlBottom = null;
    holder.mTvReadNum = null;
    holder.mLiveStartTime = null;
    holder.lineView = null;
  }
}
