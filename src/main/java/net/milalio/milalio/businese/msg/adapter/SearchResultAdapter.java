/*
 * Lists a search result as plain text rows in three consecutive sections: friends, the user's
 * groups and open groups. Each position is mapped to its section by the sizes of the lists. A tap
 * either calls back into MsgTabSearchActivity to share, or starts a chat; for one of the user's
 * own groups the session is saved locally before ChatSessionActivity opens with that group's
 * session id.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.MsgTabSearchActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.entity.ImSearchResultEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.entity.UserDetailEntity;

/**
 * The search result: friends, then the user's groups, then public groups. A tap shares into the
 * friend or group when sharing, else opens the chat (a public group: its home page).
 */
public class SearchResultAdapter extends RecyclerView.Adapter<ViewHolder2> {

    private final ImSearchResultEntity result;
    private final boolean isShare;
    private final MsgTabSearchActivity activity;

    public SearchResultAdapter(ImSearchResultEntity result, boolean isShare, MsgTabSearchActivity activity) {
        this.result = result;
        this.isShare = isShare;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Must match the section mapping in onBindViewHolder, which indexes the three lists one
        // after the other.
        return result.getFriendList().size() + result.getGroupList().size() + result.getOpenGroupList().size();
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 12 dp to pixels, so at density 2.0 each side gets 24 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return ViewHolder2.fromView(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        TextView row = (TextView) holder.itemView;
        int friends = result.getFriendList().size();
        int groups = result.getGroupList().size();
        // With 2 friends, 3 groups and 4 open groups, position 4 is the user's third group (4 - 2
        // = 2), and position 6 is the second open group (6 - 2 - 3 = 1).
        if (position < friends) {
            final UserDetailEntity user = result.getFriendList().get(position);
            row.setText(user.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        activity.shareToUser(user);
                    } else {
                        ChatSessionActivity.startChat(activity, user, true);
                    }
                }
            });
        } else {
            // Captured for the click listener, so a tap acts on the section the row was bound
            // with.
            final boolean mine = position < friends + groups;
            final GroupInfoEntity group = mine ? result.getGroupList().get(position - friends)
                    : result.getOpenGroupList().get(position - friends - groups);
            row.setText(group.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShare) {
                        activity.shareToGroup(group);
                    } else if (mine) {
                        // The session is saved before the chat starts, so a session row exists for
                        // the id the activity receives.
                        MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(group);
                        activity.startActivity(new Intent(activity, ChatSessionActivity.class)
                                .putExtra("sessionId", ChatSessionIds.groupSessionId(group.getGroupId())));
                    } else {
                        // Open groups are not saved as sessions; their tap goes to the group's
                        // home page instead.
                        GroupHomePageActivity.start(activity, group.getGroupId());
                    }
                }
            });
        }
    }
}
