/*
 * Shows a list of group members, one row per member with a circular avatar and the user's name.
 * The constructor keeps the caller's list itself, so if the caller changes that list it must call
 * notifyDataSetChanged for the rows to follow. getView reuses recycled rows through the holder
 * stored in each row's tag, so findViewById runs only when a new row is inflated.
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

public class GroupAdminAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupMember> mMembers;

    public GroupAdminAdapter(Context context, List<GroupMember> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any members are loaded.
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mMembers == null ? null : mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMember member = mMembers.get(position);
        AdminViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_admin, null);
            holder = new AdminViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (AdminViewHolder) convertView.getTag();
        }
        GlideUtil.setCircleImageView(holder.avatarView, member.getUser().getAvatar());
        holder.nameView.setText(member.getUser().getName());

        return convertView;
    }

    static class AdminViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
