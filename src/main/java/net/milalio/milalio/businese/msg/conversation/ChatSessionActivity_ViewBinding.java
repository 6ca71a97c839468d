/*
 * Fills and clears ChatSessionActivity's @BindView fields in ButterKnife's binding pattern. The
 * constructor looks up each field's view id under the given root view and casts it to the declared
 * type; Utils.findRequiredViewAsType treats each view as required, and the description string
 * names the field when a lookup fails. unbind nulls all seven fields and drops the target, so the
 * activity no longer holds those views.
 */
package net.milalio.milalio.businese.msg.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.ChatBottomView;
import net.milalio.milalio.businese.msg.view.GroupTeamView;
import net.milalio.milalio.businese.msg.view.KeySoftRecycleView;
import net.milalio.milalio.businese.msg.view.NewMessageTextView;
import net.milalio.milalio.businese.msg.view.VoiceRecordView;
import net.milalio.milalio.view.MarqueeView;
import net.milalio.milalio.widget.CustomSwipeToRefresh;

public class ChatSessionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks that the bindings are already gone.
   */
  private ChatSessionActivity target;

  @UiThread
  public ChatSessionActivity_ViewBinding(ChatSessionActivity target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerview'", KeySoftRecycleView.class);
    target.mNewMsgTipview = Utils.findRequiredViewAsType(source, R.id.m_new_msg_tipview, "field 'mNewMsgTipview'", NewMessageTextView.class);
    target.mChatVoiceView = Utils.findRequiredViewAsType(source, R.id.m_chat_voice_view, "field 'mChatVoiceView'", VoiceRecordView.class);
    target.mImChatBottomview = Utils.findRequiredViewAsType(source, R.id.m_im_chat_bottomview, "field 'mImChatBottomview'", ChatBottomView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'", CustomSwipeToRefresh.class);
    target.mMarqueeText = Utils.findRequiredViewAsType(source, R.id.m_marquee_text, "field 'mMarqueeText'", MarqueeView.class);
    target.mGroupTeamView = Utils.findRequiredViewAsType(source, R.id.group_team_view, "field 'mGroupTeamView'", GroupTeamView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSessionActivity target = this.target;
    // A second unbind call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mNewMsgTipview = null;
    target.mChatVoiceView = null;
    target.mImChatBottomview = null;
    target.mRefreshLayout = null;
    target.mMarqueeText = null;
    target.mGroupTeamView = null;
  }
}
