/*
 * Shows group members as rows with a circular avatar, the user's name and a tag that appears only
 * for admins. Rows are recycled through a holder kept in each view's tag, so a reused row still
 * holds the previous member's content and getView must reset every field it shows.
 */
package net.milalio.milalio.businese.feed.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.model.GroupMember;

public class GroupMemberAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupMember> mMembers;

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mMembers == null ? null : mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMember member = mMembers.get(position);
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, null);
            holder = new MemberViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        GlideUtil.setCircleImageView(holder.avatarView, member.getUser().getAvatar());
        holder.nameView.setText(member.getUser().getName());
        // Both branches set visibility; without the else, a recycled row that last showed an admin
        // would keep the tag visible. INVISIBLE still takes up the tag's space in the layout,
        // unlike GONE.
        if (member.getUser().isAdmin()) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class MemberViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView tagView;
    }
}
