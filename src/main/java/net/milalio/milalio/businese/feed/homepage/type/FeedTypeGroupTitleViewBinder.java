/*
 * Renders a group-chat header row in the home feed from a GroupInfoEntity and sends taps into that
 * group's chat or to its home page. onCreateViewHolder inflates view_feed_title_group.
 * onBindViewHolder casts the feed item to GroupInfoEntity, so only that type may be bound here.
 * Binding fills avatar, name and member count from the entity, then reads the local chat session
 * from Realm to decide whether an unread badge shows.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

/**
 * 群聊Header
 *
 */

public class FeedTypeGroupTitleViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object data) {
        bindGroupInfo((ViewHolder) viewHolder, (GroupInfoEntity) data);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.view_feed_title_group, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindGroupInfo(@NonNull final ViewHolder holder, @NonNull final GroupInfoEntity groupInfo) {
        // A null or empty avatar URL falls back to the entity's avatar list, which the head view
        // shows instead of one picture.
        if (TextUtils.isEmpty(groupInfo.getAvatar())) {
            holder.ivAvatar.setAvatas(groupInfo.getAvatarList());
        } else {
            holder.ivAvatar.setSingleHeaderUrl(groupInfo.getAvatar());
        }
        holder.tvGroupChatName.setText(groupInfo.getName());
        holder.tvGroupChatNum.setText(holder.itemView.getContext().getString(R.string.chat_number, groupInfo.getNumber()));
        // The badge is hidden first so a recycled row does not keep another group's count; it
        // reappears below only for a session with unread messages.
        holder.tvChatUnreadNumber.setVisibility(View.GONE);
        // try-with-resources closes the default Realm instance right after the lookup. No session,
        // or a count of zero, leaves the badge hidden.
        try (Realm realm = Realm.getDefaultInstance()) {
            ChatSession session = MsgDbManager.INSTANCE.getSessionDao().findSession(ChatSessionIds.groupSessionId(groupInfo.getGroupId()), realm);
            if (session != null && session.getUnreadMsgCount() > 0) {
                holder.tvChatUnreadNumber.setVisibility(View.VISIBLE);
                holder.tvChatUnreadNumber.setText(holder.itemView.getResources().getString(R.string.msg_list, session.getUnreadMsgCount()));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A member gets a stored group session and opens ChatSessionActivity with the
                // session id under the "sessionId" extra; anyone else is sent to the group home
                // page.
                if (groupInfo.hasJoin()) {
                    MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(groupInfo);
                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), ChatSessionActivity.class).putExtra("sessionId", ChatSessionIds.groupSessionId(groupInfo.getGroupId())));
                } else {
                    GroupHomePageActivity.start(holder.itemView.getContext(), groupInfo.getGroupId());
                }
            }
        });
    }

    /**
     * ButterKnife.bind fills these four annotated fields from the item view when the holder is
     * made.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        RichHeadImageView ivAvatar;
        @BindView(R.id.tv_group_chat_name)
        TextView tvGroupChatName;
        @BindView(R.id.tv_group_chat_num)
        TextView tvGroupChatNum;
        @BindView(R.id.tv_chat_unread_number)
        TextView tvChatUnreadNumber;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
