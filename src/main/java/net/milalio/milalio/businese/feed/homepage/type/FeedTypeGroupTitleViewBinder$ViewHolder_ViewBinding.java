/*
 * Connects a FeedTypeGroupTitleViewBinder.ViewHolder to its layout. The constructor finds the
 * avatar, group name, member count and unread badge views by id and stores them in the holder's
 * fields. unbind releases them, and each instance can be unbound once.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

public class FeedTypeGroupTitleViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedTypeGroupTitleViewBinder.ViewHolder holder;

  @UiThread
  public FeedTypeGroupTitleViewBinder$ViewHolder_ViewBinding(
      FeedTypeGroupTitleViewBinder.ViewHolder holder, View view) {
    this.holder = holder;

    // The quoted field name only feeds the error raised when the id is absent or the view has
    // another class, so a layout missing any of these views fails while the holder is built.
    holder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", RichHeadImageView.class);
    holder.tvGroupChatName = Utils.findRequiredViewAsType(view, R.id.tv_group_chat_name, "field 'tvGroupChatName'", TextView.class);
    holder.tvGroupChatNum = Utils.findRequiredViewAsType(view, R.id.tv_group_chat_num, "field 'tvGroupChatNum'", TextView.class);
    holder.tvChatUnreadNumber = Utils.findRequiredViewAsType(view, R.id.tv_chat_unread_number, "field 'tvChatUnreadNumber'", TextView.class);
  }

  @Override
  @CallSuper
 public void unbind() {
    FeedTypeGroupTitleViewBinder.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
   // The reference is cleared before the fields, so a second unbind hits the check above and
   // throws.
   this.holder = null;

    holder.ivAvatar = null;
    holder.tvGroupChatName = null;
    holder.tvGroupChatNum = null;
    holder.tvChatUnreadNumber = null;
  }
}
