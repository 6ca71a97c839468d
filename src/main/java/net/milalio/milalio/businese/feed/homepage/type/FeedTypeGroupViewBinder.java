/*
 * Renders a public group row in the home feed from a GroupInfoEntity, with matching terms in the
 * name coloured when the entity carries a highlight list. onCreateViewHolder inflates
 * item_feed_open_group, and onBindViewHolder casts each feed item to GroupInfoEntity before
 * binding. A tap opens the group's chat for members and its home page for others.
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

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;

/**
 * 公开群聊
 *
 */

public class FeedTypeGroupViewBinder extends BaseFeedTypeViewBinder {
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
        View itemView = inflater.inflate(R.layout.item_feed_open_group, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindGroupInfo(@NonNull final ViewHolder holder, @NonNull final GroupInfoEntity groupInfo) {
        List<String> highlights = groupInfo.getHighlights();
        // Highlights apply only for a non-null, non-empty list. HighLightSpans.highlight colours
        // the given terms in the name with linkColor from the base binder; otherwise the name is
        // set as plain text.
        if (null != highlights && highlights.size() > 0) {
            holder.tvTeamName.setText(HighLightSpans.highlight(groupInfo.getName(), linkColor, highlights));
        } else {
            holder.tvTeamName.setText(groupInfo.getName());
        }

        // A non-empty avatar URL shows one picture, while a null or empty one makes the head view
        // use the avatar list instead.
        if (!TextUtils.isEmpty(groupInfo.getAvatar())) {
            holder.ivTeamIcon.setSingleHeaderUrl(groupInfo.getAvatar());
        } else {
            holder.ivTeamIcon.setAvatas(groupInfo.getAvatarList());
        }

        // The member count is formatted into the members string resource through the binder's own
        // resources.
        holder.teamCount.setText(getResources().getString(R.string.members, groupInfo.getNumber()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a member the group session is saved before ChatSessionActivity opens with
                // that session's id under "sessionId". Otherwise GroupHomePageActivity starts with
                // the group id.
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
     * ButterKnife.bind fills these three fields from the item view as the holder is made.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_team_icon)
        RichHeadImageView ivTeamIcon;
        @BindView(R.id.tv_team_name)
        TextView tvTeamName;
        @BindView(R.id.team_count)
        TextView teamCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
