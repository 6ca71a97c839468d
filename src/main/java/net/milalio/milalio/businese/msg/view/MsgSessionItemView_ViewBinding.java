package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

/**
 * Binds the seven child views of MsgSessionItemView by id and clears them again on unbind.
 */
public class MsgSessionItemView_ViewBinding implements Unbinder {
  private MsgSessionItemView target;

  @UiThread
  public MsgSessionItemView_ViewBinding(MsgSessionItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or of another type; msg_header must be a
    // RichHeadImageView.
    target.mMsgHeader = Utils.findRequiredViewAsType(source, R.id.msg_header, "field 'mMsgHeader'", RichHeadImageView.class);
    target.mTvUnreadMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg_num, "field 'mTvUnreadMsgNum'", TextView.class);
    target.mTvMsgOperateTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_operate_time, "field 'mTvMsgOperateTime'", TextView.class);
    target.mIvMMsgTag = Utils.findRequiredViewAsType(source, R.id.iv_m_msg_tag, "field 'mIvMMsgTag'", TextView.class);
    target.mTvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'mTvMsgTitle'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'mTvMsgContent'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSessionItemView target = this.target;
    // A second unbind is rejected here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgHeader = null;
    target.mTvUnreadMsgNum = null;
    target.mTvMsgOperateTime = null;
    target.mIvMMsgTag = null;
    target.mTvMsgTitle = null;
    target.mTvMsgContent = null;
    target.tvPoint = null;
  }
}
